/*
 * Non-cancelable dialog that asks a server for the latest APK and shows progress. Opening it wires
 * the progress bar's URL listener and sends the first request. requestLatestApk encrypts a
 * device-info JSON with two fresh 16-character keys and appends both keys encrypted by RsaUtil
 * with rsaKey. It then posts the result through the shared OkHttpManager. key1 and key2 are kept
 * on the dialog because LatestApkCallback reads them back to decrypt the reply, so each new
 * request replaces the keys an earlier reply was encrypted for.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gardevex.securitycomsdk.R;
import com.gardevex.securitycomsdk.ui.PyDownloadProgressBar;
import com.transsion.core.deviceinfo.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DownloadDialog extends BaseDialog {

    public Context context;
    public PyDownloadProgressBar progressBar;
    public TextView tvSize;
    public Handler handler;
    public ProgressBar loadingBar;
    /**
     * Per-request key halves passed to AesUtil.encrypt here and to AesUtil.decrypt in
     * LatestApkCallback; every requestLatestApk call overwrites both.
     */
    public String key1;
    public String key2;

    public DownloadDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.scorpio_dialog_download;
    }

    @Override
    public void onInitViews() {
        // Overrides the true set in BaseDialog.onCreate, which runs just before onInitViews.
        setCanceledOnTouchOutside(false);

        progressBar = findViewById(R.id.download_progressbar);
        tvSize = findViewById(R.id.apk_size);
        loadingBar = findViewById(R.id.loading);
        handler = new Handler();
        // The progress bar calls back here to ask for a URL again, so a retry repeats the whole
        // encrypted request with new keys.
        progressBar.setGetUrlListener(new PyDownloadProgressBar.GetUrlListener() {
            @Override
            public void requestUrl() {
                requestLatestApk();
            }
        });
        requestLatestApk();
    }

    public final void requestLatestApk() {
        loadingBar.setVisibility(View.VISIBLE);
        progressBar.setDownloadState(DownloadState.NO_TEXT);

        OkHttpManager client = OkHttpManager.getInstance();

        // The key string is assembled from two literals and a string resource; the same value goes
        // to LatestApkCallback to check the reply.
        String rsaKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQ" +
                context.getString(R.string.scorpio_formal_rsa_public) +
                "vT2AKG8IzFbFSG1BvLRYY4AUQKlIuHq53U1+jtj0wghroPxEXqFAquoZ7H7LjN/xyO+F7qLBLsTXzSTZSHYTHL9SIt1LMg8wVn+NT9pjptAtw" +
                "IDAQAB";

        Resources resources = context.getResources();

        JSONObject jsonObject = new JSONObject();
        String imsi = DeviceInfo.getIMSI();
        String country = "";
        // Country stays empty without an IMSI; otherwise it is the first three digits, the mobile
        // country code in the IMSI format.
        if (!TextUtils.isEmpty(imsi)) {
            country = imsi.substring(0, 3);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Each key is the first 16 characters of an AesUtil.randomKey() result, and a new pair
            // is made for every request.
            key1 = AesUtil.randomKey().substring(0, 16);
            String encryptedKey1 = RsaUtil.encrypt(key1, RsaUtil.parseKey(rsaKey));
            key2 = AesUtil.randomKey().substring(0, 16);
            String encryptedKey2 = RsaUtil.encrypt(key2, RsaUtil.parseKey(rsaKey));
            jsonObject.put("frameworkVersion", "unknown");
            jsonObject.put("localCountry", Locale.getDefault().getCountry());
            jsonObject.put("apkVersion", "1.0.0.9");
            jsonObject.put("country", country);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("oldVersion", "unknown");

            String body = AesUtil.encrypt(key1, key2, String.valueOf(jsonObject));
            if (body == null) {
                Log.e("DownloadDialog", "getLatestApk fail, encrypt fail");
                return;
            }
            // Body layout is ciphertext@#encryptedKey1@#encryptedKey2, the same three-part split
            // LatestApkCallback expects on the reply.
            outputStream.write(body.getBytes());
            outputStream.write("@#".getBytes());
            outputStream.write(encryptedKey1.getBytes());
            outputStream.write("@#".getBytes());
            outputStream.write(encryptedKey2.getBytes());


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DownloadDialog", "getLatestApk exception: " + e.toString());
        }


        String url = resources.getString(R.string.scorpio_formal_host) + resources.getString(R.string.scorpio_api_get_latest_apk);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                outputStream.toByteArray());


        // The callback must be set before post, because the shared manager delivers to whichever
        // callback is current when the response arrives.
        client.setCallback(new LatestApkCallback(this, rsaKey));

        client.post(url, requestBody);
    }

}
