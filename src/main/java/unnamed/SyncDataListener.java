/*
 * Callback interface for a remote sync result, shaped like StatusListener: the stub registers its
 * descriptor in the constructor, and code 1 calls syncDataSuccess with no arguments. Code 2 reads
 * an int error code, then a string message, for onSyncError, and unknown codes go to Binder's
 * default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SyncDataListener extends IInterface {
    void syncDataSuccess() throws RemoteException;

    void onSyncError(int errorCode, String errorMsg) throws RemoteException;

    abstract class SyncDataListenerStub extends Binder implements SyncDataListener
    {
        public SyncDataListenerStub() {
            // Without attachInterface, queryLocalInterface on this binder returns null, so
            // same-process callers would go through a proxy.
            this.attachInterface(this, "com.gardevex.securitycom.ISyncDataListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.gardevex.securitycom.ISyncDataListener";
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    this.syncDataSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    this.onSyncError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers the descriptor query; this reply carries no exception header, unlike the
                // replies for codes 1 and 2.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }
}
