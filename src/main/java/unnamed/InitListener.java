package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <接口初始化-监听器>
 */
public interface InitListener extends IInterface {
    /**
     * <初始化成功>
     */
    void initSuccess(String customerId) throws RemoteException;

    /**
     * <初始化失败>
     */
    void initFailure(int code, String msg) throws RemoteException;

    /**
     * Receiving side of the callback; the descriptor must match the sender's, or enforceInterface
     * rejects the transaction before initSuccess or initFailure runs.
     */
    public static abstract class InitListenerStub extends Binder implements InitListener {
        public InitListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IInitListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is success with the customer id, code 2 is failure; the sender must use the
            // same numbers. Anything else goes to Binder.
            switch(code) {
                case 1:
                    data.enforceInterface("com.gardevex.securitycom.IInitListener");
                    this.initSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.gardevex.securitycom.IInitListener");
                    // Fields are read in write order: the int code, then the message.
                    this.initFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardevex.securitycom.IInitListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
