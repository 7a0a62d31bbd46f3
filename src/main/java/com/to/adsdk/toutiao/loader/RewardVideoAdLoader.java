/*
 * Loads one reward video ad from the TT ad SDK and reports it through an AdLoadCallback. requestAd
 * creates the native loader, builds a slot that carries a user id and an orientation, starts the
 * load, and reports onAdRequest at once. The listener maps SDK errors to onAdError and wraps a
 * loaded ad in TtRewardAd for onAdLoaded. doLoad sends requests through AdManager.loadAd.
 */
package com.to.adsdk.toutiao.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.void_.reward.TtRewardAd;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import app.ad.AdLoadError;

public class RewardVideoAdLoader extends BaseAdLoader<TtRewardAd> {

    private static final String TAG = "ToTTRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdRequest adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void requestAd(@NonNull AdLoadCallback callback) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // This slot sets no ad count or image size. It carries the user id from
        // MachineUtils.getUserId and orientation 1, alongside a full-screen express size in
        // rounded dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth), ScreenUtils.pxToDpRounded(ScreenUtils.screenHeight))
                .setUserID(MachineUtils.getUserId(context))
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getRequestId());
                // The SDK's numeric error code is passed on as a string inside AdLoadError.
                callback.onAdError(new AdLoadError(3, String.valueOf(code), message), buildRequest());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.info("ToSdk", TAG, "loadAdFromPlatform onRewardVideoAdLoad", getRequestId());
                // TtRewardAd takes the SDK ad first and adConfig second, the reverse of the
                // argument order used by the other wrappers in this package.
                TtRewardAd ttRewardAd = new TtRewardAd(ttRewardVideoAd, adConfig);
                callback.onAdLoaded(ttRewardAd, buildRequest(), false);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
        // Issued immediately after loadRewardVideoAd returns, so the request is reported whether
        // or not the listener has fired yet.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // Unlike the other loaders here, which use fetchAd or preloadAd, reward requests are
        // delegated to AdManager.loadAd.
        AdManager.getInstance().loadAd(context, adRequest, callback);
    }

}
