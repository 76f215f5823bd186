/*
 * Runnable posted to the dialog's handler after a failed request; it hides the loading spinner and
 * shows a short network-error toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.gardevex.securitycomsdk.R;

public class ShowNetErrorTask implements Runnable {
    public final LatestApkCallback callback;

    public ShowNetErrorTask(LatestApkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.loadingBar.setVisibility(View.GONE);
        Toast.makeText(callback.dialog.context, R.string.scorpio_net_error, Toast.LENGTH_SHORT).show();
    }
}
