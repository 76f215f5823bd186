package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 隐私政策请求监听器
 */
public interface PrivacyPolicyRequestListener extends IInterface {
    void requestSuccess()throws RemoteException;

    void requestFailure(int code, String msg)throws RemoteException;

    /**
     * Receiving side of the callback; the descriptor must equal the one the sender writes,
     * otherwise enforceInterface rejects the call before either method runs.
     */
    public static abstract class PrivacyPolicyRequestListenerStub extends Binder implements PrivacyPolicyRequestListener {
        public PrivacyPolicyRequestListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IPrivacyPolicyRequestListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 maps to requestSuccess and 2 to requestFailure; the sending side must use
            // these numbers. Unknown codes fall through to Binder.
            switch(code) {
                case 1:
                    data.enforceInterface("com.gardevex.securitycom.IPrivacyPolicyRequestListener");
                    this.requestSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.gardevex.securitycom.IPrivacyPolicyRequestListener");
                    // The int code is read before the message, in the order written.
                    this.requestFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardevex.securitycom.IPrivacyPolicyRequestListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
