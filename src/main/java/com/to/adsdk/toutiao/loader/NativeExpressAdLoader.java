/*
 * Loads one native express ad from the TT ad SDK and reports it through an AdLoadCallback.
 * requestAd builds the slot, logs the start, begins the load, and immediately reports onAdRequest.
 * The listener maps an SDK error or a null or empty list to onAdError. Otherwise the first ad is
 * wrapped in TtNativeAd and delivered through onAdLoaded. doLoad routes requests through
 * AdManager.preloadAd rather than fetchAd.
 */
package com.to.adsdk.toutiao.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.TtNativeAd;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.base.common.Logger;
import app.ad.AdLoadError;

import java.util.List;

public class NativeExpressAdLoader extends BaseAdLoader<TtNativeAd> {
    private static final String TAG = "ToTTNativeExpressAdLoader";

    public NativeExpressAdLoader(Context context, AdRequest adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // Unlike the full-screen loaders, the express size comes from two adConfig values rather
        // than the screen. The slot still requests one ad under the request id, with 640 by 320
        // images.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adConfig.getAdMode(), adConfig.getPriority())
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Logged before the load starts; on failure the SDK's numeric code is passed on as a
        // string inside AdLoadError.
        Logger.info("ToSdk", TAG, "开始加载 原生广告", getRequestId());
        // The callback parameter is final because the anonymous listener below captures it and
        // reports to it once the SDK responds.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadNativeExpressAd onAdError", code, message, getRequestId());
                // Every callback event calls buildRequest again, so the error report carries its
                // own trace info rather than sharing the one sent with onAdRequest.
                callback.onAdError(new AdLoadError(3, String.valueOf(code), message), buildRequest());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                // Null or empty results skip the success log and are reported through onAdError.
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                    return;
                }
                Logger.info("ToSdk", TAG, "loadNativeExpressAd onNativeAdLoad", getRequestId());
                // Only one ad was requested, so the first list entry is the one wrapped, together
                // with adConfig.
                TTNativeExpressAd ttNativeExpressAd = ttNativeExpressAds.get(0);
                callback.onAdLoaded(new TtNativeAd(adConfig, ttNativeExpressAd), buildRequest(), false);
            }
        });
        // Reported as soon as the load call returns, without waiting for the listener.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // External loads go through AdManager.preloadAd with the same context, request and
        // callback.
        AdManager.getInstance().preloadAd(context, adRequest, callback);
    }
}
