package stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device security service, the other app that the client binds to. A plain
 * Binder, not attached under the API's descriptor, so asInterface gives the proxy as for a remote
 * service. It reads codes 1-11 in the proxy's order and answers through the listener binder it
 * was sent (1 success, 2 failure with an int code and a message). A request without data, or
 * without a cmd where it has no data, fails. Per cmdID it keeps the last listener and data sent;
 * the error callback set for a cmdID hears that cmdID's failures.
 */
public class SecurityServiceStandIn extends Binder {
    private static final int NO_DATA = 1;

    private final Map<Integer, IBinder> listeners = new HashMap<>();
    private final Map<Integer, String> results = new HashMap<>();
    private final Map<Integer, IBinder> errorCallbacks = new HashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 11) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.gardevex.securitycom.ISecurityComApiService");
        switch (code) {
            case 1: {
                String caller = data.readString();
                String sent = data.readString();
                String extra = data.readString();
                int cmdID = data.readInt();
                data.readString();
                answer("IInitListener", cmdID, sent, data.readStrongBinder(), caller + ":" + sent + ":" + extra);
                break;
            }
            case 2:
            case 10: {
                int cmdID = data.readInt();
                String cmd = data.readString();
                IBinder listener = data.readStrongBinder();
                if (code == 10 && listener != null && !isEmpty(cmd)) {
                    errorCallbacks.put(cmdID, listener);
                }
                answer(code == 2 ? "IPermissionRequestListener" : "IPrivacyPolicyRequestListener", cmdID, cmd, listener, null);
                break;
            }
            case 3: {
                data.readString();
                String sent = data.readString();
                int cmdID = data.readInt();
                data.readString();
                IBinder listener = data.readStrongBinder();
                if (isEmpty(sent)) {
                    answer("IStatusListener", cmdID, sent, listener, null);
                } else {
                    call(listener, "IStatusListener", 1, status(cmdID), null);
                }
                break;
            }
            case 4: {
                int cmdID = data.readInt();
                data.readString();
                reply.writeNoException();
                reply.writeInt(status(cmdID));
                return true;
            }
            case 5:
            case 6:
            case 7:
            case 11: {
                String caller = data.readString();
                String sent = data.readString();
                int cmdID = data.readInt();
                String cmd = data.readString();
                String value = code == 5 ? caller + ":" + sent : code == 11 ? cmd + ":" + sent : null;
                answer(code == 5 ? "IRegisterListener" : code == 6 ? "IActivateListener"
                        : code == 7 ? "ISyncDataListener" : "IDeviceTagListener", cmdID, sent, data.readStrongBinder(), value);
                break;
            }
            case 8: {
                int cmdID = data.readInt();
                data.readString();
                listeners.remove(cmdID);
                results.remove(cmdID);
                errorCallbacks.remove(cmdID);
                break;
            }
            case 9: {
                int cmdID = data.readInt();
                data.readString();
                reply.writeNoException();
                reply.writeString(results.get(cmdID));
                return true;
            }
        }
        reply.writeNoException();
        return true;
    }

    private int status(int cmdID) {
        return listeners.containsKey(cmdID) ? 1 : 0;
    }

    /**
     * Success keeps the listener and what was sent under cmdID and hands the listener the value,
     * if any; empty input is a failure, heard by the listener and the cmdID's error callback.
     */
    private void answer(String listenerName, int cmdID, String sent, IBinder listener, String value) throws RemoteException {
        if (isEmpty(sent)) {
            String message = "nothing sent for cmdID " + cmdID;
            call(listener, listenerName, 2, NO_DATA, message);
            call(errorCallbacks.get(cmdID), "IPrivacyPolicyRequestListener", 2, NO_DATA, message);
            return;
        }
        if (listener != null) {
            listeners.put(cmdID, listener);
        }
        results.put(cmdID, sent);
        call(listener, listenerName, 1, null, value);
    }

    /**
     * Code 1 writes the value (an Integer or a String) if any; code 2 writes the int code, then
     * the message.
     */
    private static void call(IBinder listener, String listenerName, int code, Integer number, String text) throws RemoteException {
        if (listener == null) {
            return;
        }
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.gardevex.securitycom." + listenerName);
            if (number != null) {
                request.writeInt(number);
            }
            if (text != null) {
                request.writeString(text);
            }
            listener.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            request.recycle();
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
