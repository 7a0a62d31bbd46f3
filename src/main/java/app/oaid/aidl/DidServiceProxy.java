/*
 * Binder client that asks a remote service for a supplementary device identifier in one raw
 * transaction and returns null on any failure.
 */
package app.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class DidServiceProxy implements IInterface {
	private IBinder remote;
	public DidServiceProxy(IBinder iBinder) {
		remote = iBinder;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	public final String getSupplementaryDid() {
		Parcel parcel = Parcel.obtain();
		Parcel parcel2 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
			remote.transact(3, parcel, parcel2, 0);
			// Rethrows any exception the remote side wrote into the reply, which the catch turns
			// into null.
			parcel2.readException();
			return parcel2.readString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			parcel.recycle();
			parcel2.recycle();
		}
	}
}
