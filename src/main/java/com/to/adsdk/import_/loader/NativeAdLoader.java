/*
 * Loads native ads with ATNative, using the loader's request id as placement, and reports each
 * fill as a new AnythinkNativeAdWrap. The network listener is given at construction, and size
 * hints go in as local extras before makeAdRequest. onAdRequest fires after the request starts.
 * Unlike the banner and interstitial loaders, no cache hook is overridden here.
 */
package com.to.adsdk.import_.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.nativead.AnythinkNativeAdWrap;
import com.to.base.common.Logger;

import app.ads.core.model.AdError;
import app.ad.AdLoadError;

import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader extends BaseAdLoader<AnythinkNativeAdWrap> {

    /**"ToATNativeAdLoader"**/
    private static final String TAG16 = "ToATNativeAdLoader";

    /**
     * Set by requestAd and read by the listener when a load arrives, so it refers to the latest
     * request.
     */
    private ATNative nativeAd;

    public NativeAdLoader(Context context, AdRequest adConfig, AdLoadCallback<AnythinkNativeAdWrap> callback) {
        super(context, adConfig, callback);
    }




    @Override
    protected void requestAd(@NonNull AdLoadCallback callback) {
        nativeAd = new ATNative(context, getRequestId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Logger.info("ToSdk", TAG16, "loadNativeAd onNativeAdLoaded", getRequestId());
                // Each successful load puts the same ATNative field into a new wrap.
                AnythinkNativeAdWrap anythinkNativeAdWrap = new AnythinkNativeAdWrap(nativeAd,adConfig);
                callback.onAdLoaded(anythinkNativeAdWrap,createAdInfo(nativeAd.checkAdStatus().getAdInfo()),false);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Logger.error("ToSdk", TAG16, "loadNativeAd onNativeAdLoadFail", adError.getPlatformCode(), adError.getPlatformMsg(), getRequestId());
                // Failures log the platform code and message and report default trace info.
                callback.onAdError(new AdLoadError(adError), createDefaultAdInfo());
            }
        });

        Logger.info("ToSdk", TAG16, "ATNativeAdWrap", adConfig.getAdMode(), adConfig.getPriority());
        // Width goes under key_width from getAdMode and height under key_height from getPriority.
        // Only a priority of exactly 0 adds tt_image_height 0 and gdtad_height -2, so priority 0
        // yields four entries, while -1 or 250 yields two.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", adConfig.getAdMode());
        localMap.put("key_height", adConfig.getPriority());

        if (adConfig.getPriority() == 0) {
            localMap.put("tt_image_height", 0);
            localMap.put("gdtad_height", -2);
        }

        // Extras are set before makeAdRequest so that they apply to this request.
        nativeAd.setLocalExtra(localMap);
        nativeAd.makeAdRequest();
        callback.onAdRequest(createDefaultAdInfo());

    }

    @Override
    protected void doLoad(Context context, AdRequest adConfig, AdLoadCallback callback) {
        // Loading is started through the AdManager singleton's preloadAd.
        AdManager.getInstance()
                .preloadAd(context, adConfig, callback);
    }
}
