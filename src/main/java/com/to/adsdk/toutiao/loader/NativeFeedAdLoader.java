/*
 * Loads one feed ad from the TT ad SDK and hands the result to an AdLoadCallback. requestAd builds
 * a slot with no express view size, starts the load, and reports onAdRequest straight away. The
 * feed listener reports SDK errors and null or empty lists through onAdError. Otherwise the first
 * ad, wrapped in TouTiaoNativeAdWrap, goes to onAdLoaded. doLoad routes requests through
 * AdManager.preloadAd.
 */
package com.to.adsdk.toutiao.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.TouTiaoNativeAdWrap;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.base.common.Logger;
import app.ad.AdLoadError;

import java.util.List;

public class NativeFeedAdLoader extends BaseAdLoader<TouTiaoNativeAdWrap> {

    private static final String TAG = "ToTTNativeFeedAdLoader";

    public NativeFeedAdLoader(Context context, AdRequest adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // Only the code id, deep-link support, a count of one and a 640 by 320 image size are set;
        // no express view size is given for feed ads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadFeedAd onAdError", code, message, getRequestId());
                callback.onAdError(new AdLoadError(3, String.valueOf(code), message), buildRequest());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                // This debug line runs before the emptiness check, so an empty result is logged
                // here as well as reported as an error.
                Logger.debug("ToSdk", TAG, "loadFeedAd onFeedAdLoad", getRequestId());
                // A null or empty list is reported through onAdError for this request.
                if (ttFeedAds == null || ttFeedAds.isEmpty()) {
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                    return;
                }
                TTFeedAd ad = ttFeedAds.get(0);
                // Unlike the other wrappers in this package, this one also receives the loader's
                // context along with adConfig and the first ad.
                callback.onAdLoaded(new TouTiaoNativeAdWrap(context, adConfig, ad), buildRequest(), false);
            }
        });
        // Sent right after the asynchronous load begins, with its own trace info built by
        // buildRequest.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // External load requests are delegated to AdManager.preloadAd rather than calling
        // requestAd directly.
        AdManager.getInstance().preloadAd(context, adRequest, callback);
    }


}
