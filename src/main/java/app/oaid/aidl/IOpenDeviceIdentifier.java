/*
 * Binder interface for reading an OAID string and a support flag across processes. Stub is the
 * service side: it registers the descriptor and decodes incoming calls in onTransact. asInterface
 * gives callers either the local object or a Proxy2 that writes the same descriptor and
 * transaction codes, so both sides must agree on them.
 */
package app.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenDeviceIdentifier extends IInterface {
	public String getOaid() throws RemoteException;
	public boolean isSupported() throws RemoteException;
	static abstract public class Stub extends Binder implements IOpenDeviceIdentifier {
		private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
		static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION + 1);
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * A null binder yields null. A binder in the same process returns its own object, so calls
		 * skip marshalling.
		 */
		public static IOpenDeviceIdentifier asInterface(IBinder binder) {
			if ((binder == null)) {
				return null;
			}
			IInterface iin = (IInterface) binder.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IOpenDeviceIdentifier))) {
				return ((IOpenDeviceIdentifier) iin);
			}
			return new IOpenDeviceIdentifier.Stub.Proxy2(binder);
		}
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Each call checks the caller's interface token before running. Unknown codes go to
			// Binder's default handling.
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getOaid: {
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getOaid();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_isSupported: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isSupported();
					reply.writeNoException();
					// The flag travels as an int, 1 or 0, matching the proxy's nonzero test.
					reply.writeInt(((_result) ? 1 : 0));
					return true;
				}
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		private static final class Proxy2 implements IOpenDeviceIdentifier {
			private IBinder remote;
			Proxy2(IBinder remote) {
				this.remote = remote;
			}
			@Override
			public final String getOaid() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String _result;
				try {
					data.writeInterfaceToken(getDescriptor());
					this.remote.transact(TRANSACTION_getOaid, data, reply, 0);
					// Rethrows any exception the service wrote, so unlike the other proxies these
					// methods let failures reach the caller.
					reply.readException();
					_result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			@Override
			public final IBinder asBinder() {
				return remote;
			}
			@Override
			public final boolean isSupported() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(getDescriptor());
					this.remote.transact(TRANSACTION_isSupported, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			private static String getDescriptor() {
				return DESCRIPTOR;
			}
		}
	} 
}
