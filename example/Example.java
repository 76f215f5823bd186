/*
 * Runs the library as an app would. It serves a 3 MB package from UpdateServerStandIn and opens
 * the download dialog, which sends the request. It then waits for OkHttp and the main looper and
 * prints the size label and the bar's state. Next it calls the security service through the proxy
 * that asInterface builds for SecurityServiceStandIn, printing each listener's answer. The server
 * has to be running before the dialog opens.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gardevex.securitycomsdk.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SecurityServiceStandIn;
import stubs.UpdateServerStandIn;
import unnamed.DeviceTagListener;
import unnamed.DownloadDialog;
import unnamed.InitListener;
import unnamed.OkHttpManager;
import unnamed.SecurityComApi;

/**
 * What an app does with the library, run under Robolectric: `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The latest package, from the update server stand-in holding a 3 MB package.
        File apk = File.createTempFile("latest", ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength only fixes the size, 3 * 1024 * 1024 = 3145728 bytes, which is the size
            // the label will report.
            file.setLength(3 * 1024 * 1024);
        }
        UpdateServerStandIn server = new UpdateServerStandIn(activity.getString(R.string.scorpio_formal_host),
                activity.getString(R.string.scorpio_api_get_latest_apk), apk);
        server.start();
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        // Polls every 25 ms, at most 400 times (about 10 s), until OkHttp's dispatcher has no
        // running call.
        for (int i = 0; i < 400 && OkHttpManager.getInstance().client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(25);
        }
        // The reply's UI work is posted to the main looper, which Robolectric runs only when it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.out.println("latest package: " + dialog.tvSize.getText());
        System.out.println("download bar: " + dialog.progressBar.getStateText(dialog.progressBar.downloadState));

        // The security service, played by its stand-in's binder.
        SecurityComApi service = SecurityComApi.SecurityComApiStub.asInterface(new SecurityServiceStandIn());
        service.startScan("example", "device", "v1", 1, "scan", new InitListener.InitListenerStub() {
            public void initSuccess(String customerId) { System.out.println("initSuccess: " + customerId); }
            public void initFailure(int code, String msg) { System.out.println("initFailure: " + code + " " + msg); }
        });
        service.submitRequest("example", "serial-42", 1, "tag", new DeviceTagListener.DeviceTagListenerStub() {
            public void getDeviceTagSuccess(String tag) { System.out.println("getDeviceTagSuccess: " + tag); }
            public void deviceTagFailure(int code, String msg) { System.out.println("deviceTagFailure: " + code + " " + msg); }
        });
        // Prints 1, because startScan and submitRequest both kept a listener for cmdID 1;
        // getResult then gives 'serial-42', the later data sent.
        System.out.println("checkStatus: " + service.checkStatus(1, "scan"));
        System.out.println("getResult: " + service.getResult(1, "tag"));
    }
}
