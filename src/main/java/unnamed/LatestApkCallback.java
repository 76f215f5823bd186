/*
 * Handles the shared manager's reply to DownloadDialog's latest-APK request. onSuccess splits the
 * reply on "@#" and decrypts the first part with the dialog's current key1 and key2. It then
 * checks that part three, decrypted by RsaUtil with rsaKey, equals part two. Only a matching reply
 * with code 200 and a non-null data object reaches the UI, through ShowLatestApkTask on the
 * dialog's handler. Any exception is logged and handed to onError.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;

public class LatestApkCallback implements OkHttpManager.ResultCallback {
    public final String rsaKey;
    public final DownloadDialog dialog;

    public LatestApkCallback(DownloadDialog dialog, String rsaKey) {
        this.dialog = dialog;
        this.rsaKey = rsaKey;
    }

    @Override
    public void onSuccess(String result) {
        Log.i("DownloadDialog", "getLatestApk success");

        try {
            // A reply with fewer than three parts throws ArrayIndexOutOfBoundsException, which the
            // catch turns into onError.
            String[] parts = result.split("@#");
            String decrypted = AesUtil.decrypt(dialog.key1, dialog.key2, parts[0]);
            String checkValue = RsaUtil.decrypt(parts[2], RsaUtil.parseKey(rsaKey));
            if (!checkValue.equals(parts[1])) {
                Log.e("DownloadDialog", "cerfication error");
                return;
            }
            ApiResponse apiResponse = new Gson().fromJson(decrypted, ApiResponse.class);
            if (apiResponse.getCode() != 200) {
                return;
            }
            ApiResponse.ApiResponseData data = apiResponse.getData();
            if (data == null) {
                return;
            }

            // The views are updated only through the handler, as in onError.
            if (dialog.handler != null) {
                dialog.handler.post(new ShowLatestApkTask(this, data.getMessage()));
            }
        }  catch (Exception e) {
            e.printStackTrace();
            Log.e("DownloadDialog", "getLatestApk exception: " + e.toString());
            onError();
        }
    }

    @Override
    public void onError() {
        Log.e("DownloadDialog", "getLatestApk fail");
        dialog.progressBar.setDownloadState(DownloadState.NULL_URL);
        if (dialog.handler != null) {
            dialog.handler.post(new ShowNetErrorTask(this));
        }
    }
}
