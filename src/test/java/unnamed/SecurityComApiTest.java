/*
 * Checks the client side of the security service's binder API against an in-process
 * SecurityServiceStandIn. It covers asInterface's three outcomes and each call reaching its
 * listener with success or failure. It also covers the status and result kept per cmdID, the error
 * callback, the fallback to sDefaultImpl for codes a binder does not handle, and the listener
 * stubs' own token check. Every listener appends to one list, and assertHeard compares and then
 * clears it, so each test asserts both which callbacks ran and in what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SecurityServiceStandIn;
import unnamed.SecurityComApi.SecurityComApiStub;
import unnamed.SecurityComApi.SecurityComApiStub.SecurityComApiProxy;

@RunWith(RobolectricTestRunner.class)
public class SecurityComApiTest {
    /**
     * The token the proxy writes and the service side enforces; a local binder attached under it
     * is what asInterface returns directly.
     */
    private static final String DESCRIPTOR = "com.gardevex.securitycom.ISecurityComApiService";

    private final List<String> heard = new ArrayList<>();
    /**
     * A new service object per test, so the listeners and results kept per cmdID start empty.
     */
    private final SecurityComApi service = SecurityComApiStub.asInterface(new SecurityServiceStandIn());

    /**
     * Each listener appends a fixed prefix and its arguments; failure entries keep only the code,
     * except init's, which keeps the message too.
     */
    private final InitListener init = new InitListener.InitListenerStub() {
        public void initSuccess(String customerId) { heard.add("init " + customerId); }
        public void initFailure(int code, String msg) { heard.add("init failure " + code + " " + msg); }
    };
    private final PermissionRequestListener permission = new PermissionRequestListener.PermissionRequestListenerStub() {
        public void requestSuccess() { heard.add("permission"); }
        public void requestFailure(int code, String msg) { heard.add("permission failure " + code); }
    };
    private final StatusListener status = new StatusListener.StatusListenerStub() {
        public void getStatusSuccess(int value) { heard.add("status " + value); }
        public void onStatusError(int errorCode, String errorMsg) { heard.add("status failure " + errorCode); }
    };
    private final RegisterListener register = new RegisterListener.RegisterListenerStub() {
        public void registerSuccess(String customerId) { heard.add("register " + customerId); }
        public void registerFailure(int code, String msg) { heard.add("register failure " + code); }
    };
    private final ActivateListener activate = new ActivateListener.ActivateListenerStub() {
        public void activateSuccess() { heard.add("activate"); }
        public void activateFailure(int code, String msg) { heard.add("activate failure " + code); }
    };
    private final SyncDataListener sync = new SyncDataListener.SyncDataListenerStub() {
        public void syncDataSuccess() { heard.add("sync"); }
        public void onSyncError(int errorCode, String errorMsg) { heard.add("sync failure " + errorCode); }
    };
    private final PrivacyPolicyRequestListener privacy = new PrivacyPolicyRequestListener.PrivacyPolicyRequestListenerStub() {
        public void requestSuccess() { heard.add("privacy"); }
        public void requestFailure(int code, String msg) { heard.add("privacy failure " + code); }
    };
    private final DeviceTagListener tag = new DeviceTagListener.DeviceTagListenerStub() {
        public void getDeviceTagSuccess(String value) { heard.add("tag " + value); }
        public void deviceTagFailure(int code, String msg) { heard.add("tag failure " + code); }
    };

    @After
    public void tearDown() {
        // sDefaultImpl is static, so a value set in one test would change how unhandled codes
        // behave in every later test.
        SecurityComApiProxy.sDefaultImpl = null;
    }

    private void assertHeard(String... expected) {
        // List.of() with no arguments is empty, so assertHeard() checks that no callback ran.
        assertEquals(List.of(expected), heard);
        heard.clear();
    }

    @Test
    public void asInterfaceGivesNullTheLocalObjectOrAProxy() {
        assertNull(SecurityComApiStub.asInterface(null));
        Binder local = new Binder();
        // After attachInterface, queryLocalInterface with this descriptor returns service itself,
        // so asInterface skips the proxy.
        local.attachInterface(service, DESCRIPTOR);
        assertSame(service, SecurityComApiStub.asInterface(local));
        // The service binder was never attached, so the field is a proxy and every other test's
        // calls go through Parcels.
        assertTrue(service instanceof SecurityComApiProxy);
    }

    @Test
    public void startScanInitialises() throws Exception {
        // A success joins caller, data and extra with colons. The second call sends empty data for
        // cmdID 2, so it fails with code 1 and a message naming that cmdID.
        service.startScan("app", "data", "extra", 1, "scan", init);
        service.startScan("app", "", "extra", 2, "scan", init);
        assertHeard("init app:data:extra", "init failure 1 nothing sent for cmdID 2");
    }

    @Test
    public void registerEventCallbackAnswersThePermissionListener() throws Exception {
        // This call carries no data, so the empty cmd for cmdID 2 is what makes it fail with code
        // 1.
        service.registerEventCallback(1, "permission", permission);
        service.registerEventCallback(2, "", permission);
        assertHeard("permission", "permission failure 1");
    }

    @Test
    public void statusListenerAndCheckStatusTellWhetherAListenerIsRegistered() throws Exception {
        // registerStatusListener alone keeps no listener, so the status stays 0. The successful
        // queryInfo keeps its listener under cmdID 3, which turns the status to 1.
        service.registerStatusListener("app", "data", 3, "status", status);
        assertEquals(0, service.checkStatus(3, "status"));
        service.queryInfo("app", "data", 3, "register", register);
        assertEquals(1, service.checkStatus(3, "status"));
        // Registering again now reports 1, and the same call with empty data fails with code 1.
        service.registerStatusListener("app", "data", 3, "status", status);
        service.registerStatusListener("app", "", 3, "status", status);
        assertHeard("status 0", "register app:data", "status 1", "status failure 1");
    }

    @Test
    public void registerActivateAndSyncAnswerTheirListeners() throws Exception {
        // Each pair sends data, then null or empty data for the same cmdID; null counts as empty,
        // so every second call fails with code 1.
        service.queryInfo("app", "data", 1, "register", register);
        service.queryInfo("app", null, 1, "register", register);
        service.queryAppInfo("app", "data", 1, "activate", activate);
        service.queryAppInfo("app", "", 1, "activate", activate);
        service.registerSyncListener("app", "data", 1, "sync", sync);
        service.registerSyncListener("app", "", 1, "sync", sync);
        assertHeard("register app:data", "register failure 1", "activate", "activate failure 1",
                "sync", "sync failure 1");
    }

    @Test
    public void getResultGivesWhatWasSentUntilUnregistered() throws Exception {
        // Results are keyed by cmdID alone: submitRequest's "second" replaces the sync call's
        // "first" even though the cmd differs.
        service.registerSyncListener("app", "first", 4, "sync", sync);
        service.submitRequest("app", "second", 4, "tag", tag);
        assertEquals("second", service.getResult(4, "tag"));
        // Unregistering drops cmdID 4's listener and result, so getResult gives null and
        // checkStatus gives 0.
        service.unregisterEventCallback(4, "tag");
        assertNull(service.getResult(4, "tag"));
        assertEquals(0, service.checkStatus(4, "tag"));
    }

    @Test
    public void theErrorCallbackHearsFailuresOfItsCmdId() throws Exception {
        // Succeeds with "privacy" and keeps this listener as cmdID 5's error callback.
        service.setErrorCallback(5, "errors", privacy);
        // Empty data for cmdID 5 fails the tag listener and then its error callback. cmdID 6 has
        // no error callback, so only the tag listener hears that failure.
        service.submitRequest("app", "", 5, "tag", tag);
        service.submitRequest("app", "", 6, "tag", tag);
        // An empty cmd is not kept as an error callback and fails back to the same listener: the
        // final "privacy failure 1".
        service.setErrorCallback(7, "", privacy);
        assertHeard("privacy", "tag failure 1", "privacy failure 1", "tag failure 1", "privacy failure 1");
    }

    @Test
    public void submitRequestGivesTheDeviceTag() throws Exception {
        // The tag comes back as cmd and data joined by a colon, "tag:imei".
        service.submitRequest("app", "imei", 1, "tag", tag);
        assertHeard("tag tag:imei");
    }

    @Test
    public void unhandledCodesFallBackToTheDefaultImplementation() throws Exception {
        // A bare Binder handles none of the API's codes, so each proxy call falls to sDefaultImpl,
        // here the proxy to the service.
        SecurityComApi unhandled = SecurityComApiStub.asInterface(new Binder());
        SecurityComApiProxy.sDefaultImpl = service;
        unhandled.submitRequest("app", "imei", 1, "tag", tag);
        // getResult and checkStatus are routed the same way and see what the default
        // implementation kept for cmdID 1.
        assertEquals("imei", unhandled.getResult(1, "tag"));
        assertEquals(1, unhandled.checkStatus(1, "tag"));
        assertHeard("tag tag:imei");
    }

    @Test
    public void listenerStubsCheckTheTokenAndAnswerTheirDescriptor() throws Exception {
        // Each listener's binder is paired by index with its interface name below.
        IBinder[] stubs = {init.asBinder(), permission.asBinder(), status.asBinder(), register.asBinder(),
                activate.asBinder(), sync.asBinder(), privacy.asBinder(), tag.asBinder()};
        String[] names = {"IInitListener", "IPermissionRequestListener", "IStatusListener", "IRegisterListener",
                "IActivateListener", "ISyncDataListener", "IPrivacyPolicyRequestListener", "IDeviceTagListener"};
        for (int i = 0; i < stubs.length; i++) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // INTERFACE_TRANSACTION asks a binder for its descriptor, so the reply names each
            // listener's interface.
            stubs[i].transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            assertEquals("com.gardevex.securitycom." + names[i], reply.readString());

            Parcel wrong = Parcel.obtain();
            Parcel rejected = Parcel.obtain();
            // The parcel carries the API's token instead of the listener's, followed by an int and
            // a string as a failure call would send them.
            wrong.writeInterfaceToken(DESCRIPTOR);
            wrong.writeInt(1);
            wrong.writeString("message");
            stubs[i].transact(2, wrong, rejected, 0);
            try {
                // fail runs only if readException finds no exception in the reply, meaning the
                // stub took a call carrying another interface's token.
                rejected.readException();
                fail(names[i] + " took a wrong token");
            } catch (SecurityException expected) {
                // rejected before any callback runs, as the caller of a remote binder sees it
            }
            // Parcels come from a shared pool, so each one obtained is recycled after use.
            for (Parcel parcel : new Parcel[] {data, reply, wrong, rejected}) {
                parcel.recycle();
            }
        }
        // Neither the descriptor queries nor the rejected calls reached a listener.
        assertHeard();
    }
}
