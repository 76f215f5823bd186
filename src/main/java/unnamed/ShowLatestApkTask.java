/*
 * Keeps the callback and message in final fields so the view changes can run later, on the thread
 * that owns the dialog's views, which Android requires for touching them.
 */
package unnamed;

import android.view.View;

/**
 * Runs on the dialog's handler thread to hide the loading indicator, show the latest package's
 * message and offer the download.
 */
public class ShowLatestApkTask implements Runnable {
    public final LatestApkCallback callback;
    public final String message;

    public ShowLatestApkTask(LatestApkCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.dialog.loadingBar.setVisibility(View.GONE);
        callback.dialog.tvSize.setText(message);
        callback.dialog.progressBar.setDownloadState(DownloadState.INITIAL);
    }
}
