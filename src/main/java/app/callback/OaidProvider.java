/*
 * Starts the MSA SDK and answers the caller through the OaidCallback when the SDK reports support.
 */
package app.callback;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import adsdk.core.device.oaid.OaidCallback;

/**
 * Asks the device's OAID service (the MSA SDK) for the OAID.
 */
public final class OaidProvider {

    private OaidProvider() {
    }

    public static void requestOaid(Context context, final OaidCallback callback) {
        MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // onResult fires only when a supplier gives a non-null OAID, but onDone fires on
                // every OnSupport call, so a caller ends its wait in onDone.
                if (supplier != null && supplier.getOAID() != null) {
                    callback.onResult(supplier.getOAID(), isSupport);
                }
                callback.onDone();
            }
        });
    }
}
