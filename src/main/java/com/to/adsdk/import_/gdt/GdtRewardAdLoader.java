/*
 * Loads a rewarded video through RewardVideoAD and forwards its lifecycle events to a QqRewardAd
 * created before the request. The listener captures that wrapper and one shared trace info, so
 * load, show, reward, click, completion and close all report against the same trace; only errors
 * build a fresh one. The SDK ad is attached to the wrapper before loadAD starts, and onAdRequest
 * follows the load call. Direct loads go through AdManager.loadAd.
 */
package com.to.adsdk.import_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.void_.reward.QqRewardAd;
import com.to.base.common.Logger;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

import java.util.Map;

public class GdtRewardAdLoader extends GdtBaseAdLoader<QqRewardAd> {
    private static final String TAG = "ToGDTRewardVideoAdLoader";

    public GdtRewardAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // Created before the SDK ad so the listener can capture it; it receives the SDK ad through
        // setAd below.
        final QqRewardAd finalRewardAd = new QqRewardAd(adConfig);
        // Built once and shared, unlike the other loaders, which build a new trace info for each
        // callback.
        final AdTraceInfo traceInfo = buildRequest();
        RewardVideoAD ad = new RewardVideoAD(context, getRequestId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.info("ToSdk", TAG, "loadRewardVideoAd onRewardVideoAdLoad", getRequestId());
                //广告加载成功
                callback.onAdLoaded(finalRewardAd, traceInfo, false);
            }

            @Override
            public void onVideoCached() {
                // 视频素材缓存成功，可在此时展示激励视频
                //不关注
            }

            @Override
            public void onADShow() {
                // A show counts as both a show and a play start for the wrapper, in that order.
                finalRewardAd.onShow(traceInfo);
                finalRewardAd.onPlayStart(traceInfo);
            }

            @Override
            public void onADExpose() {
                //不关注
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The SDK's reward map is not used; only the reward event itself is forwarded.
                finalRewardAd.onReward(traceInfo);
            }

            @Override
            public void onADClick() {
                // 激励视频广告被点击
                finalRewardAd.onPlayClicked(traceInfo);
            }

            @Override
            public void onVideoComplete() {
                // 激励视频播放完毕
                finalRewardAd.onPlayEnd(traceInfo);
            }

            @Override
            public void onADClose() {
                finalRewardAd.onClosed(traceInfo);
            }

            @Override
            public void onError(AdError adError) {
                // 广告错误
                Logger.error("ToSdk", TAG, "loadRewardVideoAd onAdError", adError.getErrorCode(), adError.getErrorMsg(), getRequestId());
                // Errors get a freshly built trace info rather than the shared one, and type 3
                // with the SDK code as a string.
                callback.onAdError(new AdLoadError(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildRequest());
            }
        });
        // Attached before loadAD so the wrapper already holds the SDK ad when onADLoad hands it to
        // the callback.
        finalRewardAd.setAd(ad);
        ad.loadAD();
        // Sent after the load call is issued; onADLoad arrives later through the listener.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        AdManager.getInstance().loadAd(context, adRequest, callback);
    }
}
