package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <设备标识获取监听器>
 */
public interface DeviceTagListener extends IInterface {
    void getDeviceTagSuccess(String tag) throws RemoteException;

    void deviceTagFailure(int code, String msg) throws RemoteException;

    /**
     * Receiving side of the callback; the descriptor here must equal the sender's, otherwise
     * enforceInterface throws before any callback runs.
     */
    public abstract class DeviceTagListenerStub extends Binder implements DeviceTagListener {
        public DeviceTagListenerStub() {
            this.attachInterface(this, "com.gardevex.securitycom.IDeviceTagListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 delivers the tag, code 2 a failure; these numbers are the contract with the
            // sender. Unknown codes fall through to Binder.
            switch(code) {
                case 1:
                    data.enforceInterface("com.gardevex.securitycom.IDeviceTagListener");
                    this.getDeviceTagSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.gardevex.securitycom.IDeviceTagListener");
                    // The sender must write the int code before the message string.
                    this.deviceTagFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardevex.securitycom.IDeviceTagListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
