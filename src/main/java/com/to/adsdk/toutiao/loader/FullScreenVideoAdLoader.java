/*
 * Loads one full-screen video ad from the TT ad SDK and reports the outcome through an
 * AdLoadCallback. requestAd builds the ad slot, starts the asynchronous load and reports
 * onAdRequest straight away. The listener then reports either onAdError or onAdLoaded, with the ad
 * wrapped in TTFullScreenWrap. doLoad hands the whole request to AdManager.fetchAd instead of
 * calling requestAd itself.
 */
package com.to.adsdk.toutiao.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.fullscreen.TTFullScreenWrap;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import app.ad.AdLoadError;

public class FullScreenVideoAdLoader extends BaseAdLoader<TTFullScreenWrap> {

    private static final String TAG = "ToTTInterstitialFullScreenAdLoader";

    public FullScreenVideoAdLoader(Context context, AdRequest adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void requestAd(@NonNull AdLoadCallback callback) {
        // Asks for a single ad under the request id, with an express view sized to the whole
        // screen after converting its width and height from pixels to rounded dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth), ScreenUtils.pxToDpRounded(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getRequestId());
                // Platform failures use category 3 and carry the SDK's numeric code as a string,
                // and each event gets its own freshly built trace info.
                callback.onAdError(new AdLoadError(3, String.valueOf(code), message), buildRequest());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger.info("ToSdk", TAG, "loadAdFromPlatform onFullScreenVideoAdLoad", getRequestId());
                // The wrapper keeps adConfig next to the SDK ad, so whoever receives the loaded ad
                // also has its configuration.
                callback.onAdLoaded(new TTFullScreenWrap(adConfig,ttFullScreenVideoAd), buildRequest(), false);

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
        // This runs as soon as the load has been started, so the request is reported without
        // waiting for either listener method.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        AdManager.getInstance().fetchAd(context, adRequest, callback);
    }


}
