/*
 * Binder proxy that asks a remote device-ID service for an ID string through the raw IBinder it
 * wraps.
 */
package app.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IDeviceIdService extends IInterface {
	// 代理模式实现
	final class SamsungDeviceIdProxy implements IDeviceIdService {
		private IBinder remote;
		public SamsungDeviceIdProxy(IBinder remote) {
			this.remote = remote;
		}	
		public final IBinder asBinder() {
			return remote;
		}
		// 以自定编码请求三星接口
		public final String getDeviceId() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String result = null;
			try {
				data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
				// Sends transaction code 1 with the interface token. Any failure, including a
				// remote exception rethrown by readException, is printed and leaves null as the
				// result.
				remote.transact(1, data, reply, 0);
				reply.readException();
				result = reply.readString();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return result;
		}
	}
}
