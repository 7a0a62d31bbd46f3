/*
 * Binder plumbing for querying an open identifier: asInterface returns a same-process
 * implementation registered under the token when there is one, otherwise it wraps the binder in a
 * proxy whose queryOpenId writes three strings into transaction 1 and reads back one string,
 * giving null on error.
 */
package app.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdInterface extends IInterface {

	public abstract class OpenIdStub extends Binder implements OpenIdInterface {
		public OpenIdStub() {
		}

		/**
		 * Returns null for a null binder or if the lookup throws.
		 */
		public static OpenIdInterface asInterface(IBinder iBinder) {
			if (iBinder == null)
				return null;
			try {
				IInterface localIInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
				// A local interface of any other type also falls through to the proxy.
				if ((localIInterface != null) && (localIInterface instanceof OpenIdInterface))
					return (OpenIdInterface) localIInterface;
				return new OpenIdProxy(iBinder);
			} catch (Throwable e) {
				return null;
			}
		}

		public static final class OpenIdProxy implements OpenIdInterface {
			public IBinder remote;

			public OpenIdProxy(IBinder iBinder) {
				this.remote = iBinder;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			public final String queryOpenId(String packageName, String param2, String param3) {
				Parcel parcel = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.heytap.openid.IOpenID");
					parcel.writeString(packageName);
					parcel.writeString(param2);
					parcel.writeString(param3);
					this.remote.transact(1, parcel, parcel2, 0);
					// Rethrows a remote exception recorded in the reply here, so the catch turns
					// it into null.
					parcel2.readException();
					return parcel2.readString();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					parcel.recycle();
					parcel2.recycle();
				}
			}
		}
	}
}
