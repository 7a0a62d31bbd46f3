/*
 * Interface for a device ID and a serial ID, with a proxy that fetches each one from a remote
 * binder.
 */
package app.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IZuiDeviceId extends IInterface {
	final class ZuiDeviceIdProxy implements IZuiDeviceId {
		private IBinder remote;
		public ZuiDeviceIdProxy(IBinder remote) {
			this.remote = remote;
		}
		public final IBinder asBinder() {
			// Returns null, not the wrapped remote binder.
			return null;
		}
		public final String getDeviceId() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String result = null;
			try {
				data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
				// Uses transaction code 1 with the interface token. An Exception is printed and
				// leaves null, but an Error is not caught.
				remote.transact(1, data, reply, 0);
				reply.readException();
				result = reply.readString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return result;
		}
		
		public final String getSerialId() {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String result = null;
			try {
				data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
				// Uses the same token as getDeviceId with code 4, and the same null-on-failure
				// handling.
				remote.transact(4, data, reply, 0);
				reply.readException();
				result = reply.readString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return result;
		}
	}
	
	public abstract String getDeviceId();
	public abstract String getSerialId();
}
