/*
 * Loads one interaction express ad from the TT ad SDK and passes the result to an AdLoadCallback.
 * requestAd sizes the slot to the screen, starts the load, and reports onAdRequest at once. The
 * SDK listener then turns a platform error, or a null or empty result list, into onAdError.
 * Otherwise the first ad, wrapped in TTNativeExpressWrap, goes to onAdLoaded. doLoad routes the
 * request through AdManager.fetchAd.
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
import com.to.adsdk.fullscreen.TTNativeExpressWrap;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import app.ad.AdLoadError;

import java.util.List;

public class InteractionExpressAdLoader extends BaseAdLoader<TTNativeExpressWrap> {

    private static final String TAG = "ToTTInterstitialExpressAdLoader";

    public InteractionExpressAdLoader(Context context, AdRequest adRequest, AdLoadCallback<TTNativeExpressWrap> callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void requestAd(@NonNull AdLoadCallback callback) {
        // The slot asks for one ad under the request id. Its express view is the full screen
        // converted from pixels to rounded dp, and images are accepted at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth), ScreenUtils.pxToDpRounded(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The listener is anonymous and captures callback, so every result from this load goes to
        // the callback that was passed to requestAd.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadInteractionExpressAd onAdError", code, message, getRequestId());
                // SDK errors use category 3 and keep the SDK's integer code as a string, whereas
                // an empty result uses category 1 with a fixed code.
                callback.onAdError(new AdLoadError(3, String.valueOf(code), message), buildRequest());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                // A null or empty list ends the request through onAdError; otherwise only the
                // first ad is wrapped.
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                    return;
                }
                Logger.info("ToSdk", TAG, "loadInteractionExpressAd onNativeExpressAdLoad", getRequestId());
                // Only one ad is requested, so any further entries in the list are ignored.
                TTNativeExpressAd ad = ttNativeExpressAds.get(0);
                callback.onAdLoaded(new TTNativeExpressWrap(adConfig, ad), buildRequest(), false);
            }
        });
        // Reported before any listener result is handled, right after the asynchronous load is
        // started.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // The loader does not start its own load here; the request goes through the shared
        // AdManager instance.
        AdManager.getInstance().fetchAd(context, adRequest, callback);
    }
}
