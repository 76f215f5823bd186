/*
 * Drives the download dialog against UpdateServerStandIn and a silent loopback socket. It covers
 * the path that shows the latest package's size, the network failure and its retry, and a reply
 * whose check value does not match. It also covers how OkHttpManager treats a second post while a
 * call is pending. OkHttpManager is a shared singleton, so tearDown stops the server, cancels any
 * pending call and drops the instance between tests. awaitReply is the common sync point: it waits
 * for OkHttp's worker to finish, then runs what the callback posted to the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.gardevex.securitycomsdk.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.UpdateServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test object per method, so each test gets its own resumed activity for
     * the dialog's window and strings.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private UpdateServerStandIn server;

    @After
    public void tearDown() {
        // Only some tests start a server, so this may be null.
        if (server != null) {
            server.stop();
        }
        OkHttpManager manager = OkHttpManager.getInstance();
        if (manager.call != null) {
            // A call still pending, as the silent-socket test leaves one, is cancelled so it does
            // not run on into the next test.
            manager.call.cancel();
        }
        // Drops the shared manager with its lastUrl, call and callback, so one test's state does
        // not reach another.
        OkHttpManager.instance = null;
    }

    /**
     * Serves packageFile at the host and path taken from the library's string resources, where the
     * dialog's request goes.
     */
    private void startServer(File packageFile) throws IOException {
        server = new UpdateServerStandIn(activity.getString(R.string.scorpio_formal_host),
                activity.getString(R.string.scorpio_api_get_latest_apk), packageFile);
        server.start();
    }

    private DownloadDialog openDialog() {
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        return dialog;
    }

    /** Waits until OkHttp has handed the reply to the callback, then runs what it posted. */
    private static void awaitReply() throws InterruptedException {
        OkHttpManager manager = OkHttpManager.getInstance();
        // At most 400 × 25 ms, about 10 s; the loop ends as soon as the dispatcher has no running
        // call.
        for (int i = 0; i < 400 && manager.client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(25);
        }
        // Robolectric runs posted main-looper work only when idled, so the assertions that follow
        // see the callback's changes applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLatestPackageIsShown() throws Exception {
        File apk = folder.newFile("latest.apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // 1258291 bytes is 1.2 × 1048576 rounded down, which the dialog shows as "1.2 MB".
            file.setLength(1258291);
        }
        startServer(apk);

        DownloadDialog dialog = openDialog();
        // Right after show, the window is centred, the loading bar is visible and the bar sits in
        // NO_TEXT, whose label is empty, until the reply arrives.
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        assertEquals(View.VISIBLE, dialog.loadingBar.getVisibility());
        assertEquals(DownloadState.NO_TEXT, dialog.progressBar.downloadState);

        awaitReply();
        // After the reply, the size label holds the message, the loading bar is gone and INITIAL
        // offers "Download".
        assertEquals("1.2 MB", dialog.tvSize.getText().toString());
        assertEquals(View.GONE, dialog.loadingBar.getVisibility());
        assertEquals(DownloadState.INITIAL, dialog.progressBar.downloadState);
        assertEquals("Download", dialog.progressBar.getStateText(dialog.progressBar.downloadState));

        // Once the reply is in, a post to another URL is sent.
        String other = activity.getString(R.string.scorpio_formal_host) + "/other";
        // The first call has finished, so a post to a different URL is sent and becomes lastUrl.
        // In the last test, the same kind of post is dropped while a call is pending.
        OkHttpManager.getInstance().post(other, RequestBody.create(MediaType.parse("application/json"), new byte[0]));
        assertEquals(other, OkHttpManager.getInstance().lastUrl);
        // Lets this extra call finish before tearDown.
        awaitReply();
    }

    @Test
    public void aFailedRequestShowsTheNetErrorAndAClickAsksAgain() throws Exception {
        // No server is started, so the request fails, the dialog falls to NULL_URL and the
        // net-error toast appears.
        DownloadDialog dialog = openDialog();
        awaitReply();
        assertEquals(DownloadState.NULL_URL, dialog.progressBar.downloadState);
        assertEquals(View.GONE, dialog.loadingBar.getVisibility());
        assertEquals(activity.getString(R.string.scorpio_net_error), ShadowToast.getTextOfLatestToast());

        // A click in NULL_URL asks again: the loading bar reappears, and the request repeats and
        // fails the same way, giving a second toast.
        dialog.progressBar.performClick();
        assertEquals(View.VISIBLE, dialog.loadingBar.getVisibility());
        awaitReply();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(DownloadState.NULL_URL, dialog.progressBar.downloadState);

        // A reply that cannot be read shows it too.
        dialog.loadingBar.setVisibility(View.VISIBLE);
        ((LatestApkCallback) OkHttpManager.getInstance().callback).onSuccess("<html>Bad Gateway</html>");
        // Idling runs what onSuccess posted for the unreadable body: it hides the loading bar and
        // shows a third toast, just as a network failure does.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.loadingBar.getVisibility());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void aRejectedReplyChangesNothing() throws Exception {
        // none.apk is only a path in the temp folder and is never created.
        startServer(new File(folder.getRoot(), "none.apk"));
        DownloadDialog dialog = openDialog();
        awaitReply();
        // The stand-in holds no package and answers code 404.
        assertEquals(View.VISIBLE, dialog.loadingBar.getVisibility());
        assertEquals(DownloadState.NO_TEXT, dialog.progressBar.downloadState);

        LatestApkCallback callback = (LatestApkCallback) OkHttpManager.getInstance().callback;
        // Encrypting with the dialog's own key1 and key2 makes this hand-built payload decrypt, so
        // only the check value decides the outcome below.
        String payload = AesUtil.encrypt(dialog.key1, dialog.key2, "{\"a\":200,\"b\":{\"message\":\"9.9 MB\"}}");
        // The reply is the payload, "@#", a check value, "@#" and the signature of "two". The
        // check value "one" does not match the signed text, so the dialog ignores the reply.
        callback.onSuccess(payload + "@#one@#" + UpdateServerStandIn.sign("two"));
        shadowOf(Looper.getMainLooper()).idle();
        // A mismatched check leaves the label empty and the state NO_TEXT.
        assertEquals("", dialog.tvSize.getText().toString());
        assertEquals(DownloadState.NO_TEXT, dialog.progressBar.downloadState);

        // The same reply with a matching check value is taken.
        callback.onSuccess(payload + "@#two@#" + UpdateServerStandIn.sign("two"));
        shadowOf(Looper.getMainLooper()).idle();
        // With check value and signed text equal, the message is shown exactly as the payload gave
        // it.
        assertEquals("9.9 MB", dialog.tvSize.getText().toString());
    }

    @Test
    public void aPendingCallDropsOtherUrlsAndIsReplacedBySameUrl() throws Exception {
        // A server that never answers keeps the call pending.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            OkHttpManager manager = OkHttpManager.getInstance();
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/latest";
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new byte[0]);

            manager.post(url, body);
            Call first = manager.call;
            // A post to another URL while a call is pending is dropped: the same call stays,
            // lastUrl keeps the first URL and nothing is cancelled.
            manager.post("http://127.0.0.1:" + silent.getLocalPort() + "/other", body);
            assertSame(first, manager.call);
            assertEquals(url, manager.lastUrl);
            assertFalse(first.isCanceled());

            // A post to the same URL cancels the pending call and starts a new one in its place.
            manager.post(url, body);
            assertTrue(first.isCanceled());
            assertNotSame(first, manager.call);
        }
    }
}
