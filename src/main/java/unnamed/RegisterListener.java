package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <设备注册监听器>
 */
public interface RegisterListener extends IInterface {
    void registerSuccess(String customerId) throws RemoteException;

    void registerFailure(int code, String msg) throws RemoteException;

    /**
     * Receiving side of the callback; the descriptor must match the sender's, or enforceInterface
     * rejects the call before registerSuccess or registerFailure runs.
     */
    public abstract class RegisterListenerStub extends Binder implements RegisterListener {
        public RegisterListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IRegisterListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is success with the customer id, code 2 is failure; the sender must agree on
            // these numbers. Others go to Binder.
            switch(code) {
                case 1:
                    data.enforceInterface("com.gardevex.securitycom.IRegisterListener");
                    this.registerSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.gardevex.securitycom.IRegisterListener");
                    // Read in write order: the int code, then the message.
                    this.registerFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardevex.securitycom.IRegisterListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
