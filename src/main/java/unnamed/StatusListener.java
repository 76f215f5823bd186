/*
 * Callback interface the remote service calls to report a status or an error. StatusListenerStub
 * attaches itself under its descriptor, so same-process lookups find it directly. Its onTransact
 * decodes code 1 as one int for getStatusSuccess and code 2 as an int and a string for
 * onStatusError, then writes a no-exception reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatusListener extends IInterface {
    void getStatusSuccess(int status) throws RemoteException;

    void onStatusError(int errorCode, String errorMsg) throws RemoteException;

    abstract class StatusListenerStub extends Binder implements StatusListener
    {
        public StatusListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IStatusListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.gardevex.securitycom.IStatusListener";
            switch(code) {
                case 1:
                    // enforceInterface throws SecurityException if the sender's token differs from
                    // the descriptor, so a mismatched caller never reaches the callback.
                    data.enforceInterface(descriptor);
                    this.getStatusSuccess(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    this.onStatusError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
