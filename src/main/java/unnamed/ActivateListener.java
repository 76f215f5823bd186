package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <设备激活监听器>
 */
public interface ActivateListener extends IInterface {
    void activateSuccess() throws RemoteException;

    void activateFailure(int code, String msg) throws RemoteException;

    /**
     * Receiving side of the callback; the descriptor must match the one the sending process
     * writes, or enforceInterface rejects the call.
     */
    public abstract class ActivateListenerStub extends Binder implements ActivateListener {
        public ActivateListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IActivateListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 maps to activateSuccess and 2 to activateFailure; the sender must use the
            // same numbering. Other codes go to Binder's default handling.
            switch(code) {
                case 1:
                    data.enforceInterface("com.gardevex.securitycom.IActivateListener");
                    this.activateSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.gardevex.securitycom.IActivateListener");
                    // Read in the order written: the int code first, then the message.
                    this.activateFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardevex.securitycom.IActivateListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
