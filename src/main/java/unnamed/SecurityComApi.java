/*
 * Binder interface for a remote service with eleven calls, each keyed by a command ID and a
 * command string; several also take caller and data strings and a listener binder for callbacks.
 * asInterface returns the in-process object when the binder's local interface matches the
 * descriptor, and otherwise wraps the binder in SecurityComApiProxy. Each proxy method writes the
 * descriptor token and its arguments into a pooled Parcel and sends them synchronously with a
 * transaction code from 1 to 11 in declaration order. It then reads either an exception or the
 * return value from the reply. A static default implementation, if set, receives any call whose
 * transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SecurityComApi extends IInterface
{
    /**
     * Each method may throw RemoteException when the binder call fails, for example when the
     * service process has died.
     */
    void startScan(String caller, String data, String extra, int cmdID, String cmd, InitListener listener) throws RemoteException;

    void registerEventCallback(int cmdID, String cmd, PermissionRequestListener listener) throws RemoteException;

    void registerStatusListener(String caller, String data, int cmdID, String cmd, StatusListener listener) throws RemoteException;

    /**
     * Only checkStatus (an int) and getResult (a String) return a value; every other call returns
     * once the service has replied or the default implementation has run.
     */
    int checkStatus(int cmdID, String cmd) throws RemoteException;

    void queryInfo(String caller, String data, int cmdID, String cmd, RegisterListener listener) throws RemoteException;

    void queryAppInfo(String caller, String data, int cmdID, String cmd, ActivateListener listener) throws RemoteException;

    void registerSyncListener(String caller, String data, int cmdID, String cmd, SyncDataListener listener) throws RemoteException;

    void unregisterEventCallback(int cmdID, String cmd) throws RemoteException;

    String getResult(int cmdID, String cmd) throws RemoteException;

    void setErrorCallback(int cmdID, String cmd, PrivacyPolicyRequestListener listener) throws RemoteException;

    void submitRequest(String caller, String data, int cmdID, String cmd, DeviceTagListener listener) throws RemoteException;

    abstract class SecurityComApiStub extends Binder implements SecurityComApi {
        /**
         * Returns the fallback that each proxy method uses when transact reports its code as not
         * handled; it is null until sDefaultImpl is assigned.
         */
        public static SecurityComApi getDefaultImpl() {
            return SecurityComApiProxy.sDefaultImpl;
        }

        /**
         * A null binder yields null. queryLocalInterface is non-null only for a binder in this
         * process attached under the same descriptor, so same-process callers get the object
         * directly and skip parceling; the instanceof check guards against a different type
         * attached under that string.
         */
        public static SecurityComApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.gardevex.securitycom.ISecurityComApiService");
                // A proxy is built anew on each call, so two asInterface calls on one remote
                // binder give distinct proxies sharing one IBinder.
                return localInterface != null && localInterface instanceof SecurityComApi ? (SecurityComApi)localInterface : new SecurityComApiProxy(binder);
            }
        }

        public static class SecurityComApiProxy implements SecurityComApi {
            /**
             * Static and shared by all proxies; while it is null, a false transact is not
             * delegated and the method goes on to read the reply.
             */
            public static SecurityComApi sDefaultImpl;
            /**
             * Binder of the remote service; asBinder returns it, so the proxy can be written into
             * another Parcel as the service itself.
             */
            public IBinder remote;

            public SecurityComApiProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startScan(String caller, String data, String extra, int cmdID, String cmd, InitListener listener) throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block,
                // including when transact throws or the call is delegated.
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token lets the receiving side verify the descriptor before reading; the
                    // argument order here (caller, data, extra, cmdID, cmd, listener) must match
                    // the order in which the service reads them.
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeString(caller);
                    request.writeString(data);
                    request.writeString(extra);
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    // A null listener is sent as a null binder; otherwise the service gets the
                    // listener's own binder, which it can call back into.
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 1; flag 0 makes the call synchronous, so this blocks until the service
                    // replies.
                    boolean status = this.remote.transact(1, request, reply, 0);
                    // A false result means the service did not handle the code; the call then goes
                    // to the default implementation and the reply is not read.
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().startScan(caller, data, extra, cmdID, cmd, listener);
                        // Returning here skips readException because the service filled nothing
                        // into the reply.
                        return;
                    }
                    // Rethrows, as a local exception, any exception the service wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void registerEventCallback(int cmdID, String cmd, PermissionRequestListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    // Layout for code 2: cmdID, cmd, then the listener binder, with no caller or
                    // data strings.
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean status = this.remote.transact(2, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().registerEventCallback(cmdID, cmd, listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void registerStatusListener(String caller, String data, int cmdID, String cmd, StatusListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    // Code 3 sends caller, data, cmdID, cmd, then the listener binder, the same
                    // order as queryInfo, queryAppInfo, registerSyncListener and submitRequest,
                    // which differ only in code and listener type.
                    request.writeString(caller);
                    request.writeString(data);
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    // This binder lets the service call back into StatusListenerStub.onTransact
                    // with code 1 or 2.
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean status = this.remote.transact(3, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().registerStatusListener(caller, data, cmdID, cmd, listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public int checkStatus(int cmdID, String cmd) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    // Code 4 returns a value: after readException, the int is read from the reply;
                    // when transact is not handled and a default exists, that implementation's
                    // result is returned directly.
                    boolean status = this.remote.transact(4, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        return SecurityComApiStub.getDefaultImpl().checkStatus(cmdID, cmd);
                    } else {
                        reply.readException();
                        // If the service wrote no int, readInt yields 0, so 0 stands for both a
                        // zero result and an empty reply.
                        return reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void queryInfo(String caller, String data, int cmdID, String cmd, RegisterListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeString(caller);
                    request.writeString(data);
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 5, with the same marshalling as registerStatusListener but a
                    // RegisterListener binder.
                    boolean status = this.remote.transact(5, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().queryInfo(caller, data, cmdID, cmd, listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public void queryAppInfo(String caller, String data, int cmdID, String cmd, ActivateListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeString(caller);
                    request.writeString(data);
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 6, sending an ActivateListener binder in the last slot.
                    boolean status = this.remote.transact(6, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().queryAppInfo(caller, data, cmdID, cmd, listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public void registerSyncListener(String caller, String data, int cmdID, String cmd, SyncDataListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeString(caller);
                    request.writeString(data);
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 7, with a SyncDataListener binder the service can call through
                    // SyncDataListenerStub codes 1 and 2.
                    boolean status = this.remote.transact(7, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().registerSyncListener(caller, data, cmdID, cmd, listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public void unregisterEventCallback(int cmdID, String cmd) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    // Code 8 sends only cmdID and cmd and expects no return value; it has the
                    // shape of registerEventCallback without the listener.
                    boolean status = this.remote.transact(8, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().unregisterEventCallback(cmdID, cmd);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public String getResult(int cmdID, String cmd) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    // Code 9; the string is read after readException and is null if the service
                    // wrote null.
                    boolean status = this.remote.transact(9, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        return SecurityComApiStub.getDefaultImpl().getResult(cmdID, cmd);
                    } else {
                        reply.readException();
                        return reply.readString();
                    }
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void setErrorCallback(int cmdID, String cmd, PrivacyPolicyRequestListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 10 uses registerEventCallback's layout: cmdID, cmd, then the listener
                    // binder.
                    boolean status = this.remote.transact(10, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().setErrorCallback(cmdID, cmd, listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public void submitRequest(String caller, String data, int cmdID, String cmd, DeviceTagListener listener) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken("com.gardevex.securitycom.ISecurityComApiService");
                    request.writeString(caller);
                    request.writeString(data);
                    request.writeInt(cmdID);
                    request.writeString(cmd);
                    request.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 11; codes must stay aligned with the service's dispatch, since a
                    // mismatched code reaches a different method or makes transact return false.
                    boolean status = this.remote.transact(11, request, reply, 0);
                    if(!status && SecurityComApiStub.getDefaultImpl() != null) {
                        SecurityComApiStub.getDefaultImpl().submitRequest(caller, data, cmdID, cmd, listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }


    }
}
