package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <权限申请监听器>
 */
public interface PermissionRequestListener extends IInterface {
    void requestSuccess() throws RemoteException;

    void requestFailure(int code, String msg) throws RemoteException;

    /**
     * Receiving side of the callback; the descriptor must be identical to the sender's, or
     * enforceInterface rejects the incoming call.
     */
    public abstract class PermissionRequestListenerStub extends Binder implements PermissionRequestListener {
        public PermissionRequestListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IPermissionRequestListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 maps to requestSuccess and 2 to requestFailure, matching the sender's
            // numbering; unrecognised codes are left to Binder's default handling.
            switch(code) {
                case 1:
                    data.enforceInterface("com.gardevex.securitycom.IPermissionRequestListener");
                    this.requestSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.gardevex.securitycom.IPermissionRequestListener");
                    // Read order must mirror write order: the int code, then the message.
                    this.requestFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardevex.securitycom.IPermissionRequestListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
