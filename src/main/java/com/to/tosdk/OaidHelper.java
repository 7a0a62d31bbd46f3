/*
 * Obtains the OAID through MdidSdkHelper, passes it to a callback and keeps the last value in a
 * static cache. When a cached value exists, the caller is answered at once and then again when the
 * identifier listener fires, so a callback can run twice.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.Logger;

public class OaidHelper {

    private static final String TAG = "ToOAIDHelper";

    private static String cachedOaid = null;

    public static void fetchOaid(Application application, final OaidCallback callback) {
        if (!TextUtils.isEmpty(cachedOaid)) {
            if (callback != null) {
                callback.onGetOaid(cachedOaid);//先回调历史oaid
            }
        }
        MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // A null supplier leaves the cache and the callback untouched. Otherwise the cache
                // takes whatever getOAID returns, even null or empty.
                if (_supplier != null) {
                    String oaid = _supplier.getOAID();
                    Logger.debug(TAG, "OnSupport", "oaid=" + oaid);
                    cachedOaid = oaid;
                    if (callback != null) {
                        callback.onGetOaid(cachedOaid);
                    }
                }
            }
        });
    }

    public interface OaidCallback {
        void onGetOaid(String oaid);
    }
}
