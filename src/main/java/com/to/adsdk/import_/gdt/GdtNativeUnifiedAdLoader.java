/*
 * Requests one non-template native ad through NativeUnifiedAD and wraps the first returned item in
 * a GdtUnifiedNativeAd for the callback. Results arrive later in the listener, each building its
 * own trace info, and onAdRequest is reported right after loadData is issued. Direct loads go
 * through AdManager.preloadAd.
 */
package com.to.adsdk.import_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.nativead.GdtUnifiedNativeAd;
import com.to.base.common.Logger;
import app.ad.AdLoadError;

import java.util.List;

/**
 * 非模版
 */
public class GdtNativeUnifiedAdLoader extends GdtBaseAdLoader<GdtUnifiedNativeAd> {
    private static final String TAG = "ToGDTNativeUnifiedAdLoader";
    public GdtNativeUnifiedAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // getRequestId() is what the SDK receives as its placement id; the listener closes over
        // the callback parameter.
        NativeUnifiedAD unifiedAD = new NativeUnifiedAD(context, getRequestId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.debug("ToSdk", TAG, "onADLoaded");
                // A null or empty result is reported through onAdError.
                if (list != null && !list.isEmpty()) {
                    NativeUnifiedADData data = list.get(0);
                    callback.onAdLoaded(new GdtUnifiedNativeAd(adConfig, data), buildRequest(), false);
                } else {
                    // Type 1 with code "-9996" is the empty-result error shared by every loader
                    // here.
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG, "onNoAD");
                // SDK no-fill errors become type 3, with the SDK's int code as a string, so code 7
                // becomes "7".
                callback.onAdError(new AdLoadError(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildRequest());
            }
        });
        // Requests exactly one ad, so only the first list item is ever expected.
        unifiedAD.loadData(1);
        // Sent once the load call is issued; the load result comes later through the listener.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // Direct loads use preloadAd, the same route as the template native loader.
        AdManager.getInstance().preloadAd(context, adRequest, callback);
    }
}
