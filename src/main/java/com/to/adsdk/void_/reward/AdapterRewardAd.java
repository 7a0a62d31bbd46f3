/*
 * Adapts an already loaded RewardVideoManager to the RewardAdBase contract. showAd stores the
 * caller's RewardVideoCallback and shows the ad only when it is ready; otherwise it fails with
 * -9992 "ad not ready". The public onX methods relay SDK events to that stored callback and send
 * ATAdLoader reports under type "14". Until showAd runs the callback is null, so these methods
 * only report.
 */
package com.to.adsdk.void_.reward;

import android.app.Activity;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.ATAdLoader;
import rewardvideo.ad.RewardVideoManager;
import ads.reward.callback.RewardVideoCallback;

public class AdapterRewardAd extends RewardAdBase {
    private RewardVideoManager adapter;
    private RewardVideoCallback listener;

    public AdapterRewardAd(RewardVideoManager adapter, final AdRequest adRequest) {
        super(adRequest);
        this.adapter = adapter;
    }

    @Override
    public boolean isValid() {
        return adapter!=null && adapter.isAdReady();
    }

    @Override
    public void showAd(Activity activity, RewardVideoCallback callback) {
        listener = callback;
        if (adapter!=null && adapter.isAdReady()) {
            adapter.show(activity);
        }else if (listener!=null){
            listener.onPlayFailed(createAdInfo(null), new AdLoadError(1, String.valueOf(-9992), "ad not ready"));
        }
    }

    /**
     * Builds a separate trace info for onShow and for onPlayStart, then reports 9000000041 after
     * both.
     */
    public void onAdShow3(AdInfo adInfo) {
        if (listener!=null) {
            listener.onShow(createAdInfo(adInfo));
            listener.onPlayStart(createAdInfo(adInfo));
        }
        reportEvent("9000000041", adInfo);
    }

    public void onVideoComplete(AdInfo adInfo) {
        if (listener!=null) {
            listener.onPlayEnd(createAdInfo(adInfo));
        }
    }

    public void onAdClick(AdInfo adInfo) {
        if (listener!=null) {
            listener.onPlayClicked(createAdInfo(adInfo));
        }
        reportEvent("9000000042", adInfo);
    }

    public void onRewardVerify(AdInfo adInfo) {
        if (listener!=null) {
            listener.onReward(createAdInfo(adInfo));
        }
    }

    /**
     * Reports before notifying, while show and click report after the callback.
     */
    public void onAdClose(AdInfo adInfo) {
        reportEvent("9000000043", adInfo);
        if (listener!=null) {
            listener.onClosed(createAdInfo(adInfo));
        }
    }

    /**
     * Play errors, completion and rewards send no report; only the callback hears them.
     */
    public void onAdError(AdError adError, AdInfo adInfo) {
        if (listener!=null) {
            listener.onPlayFailed(createAdInfo(adInfo), new AdLoadError(adError));
        }
    }

    private AdTraceInfo createAdInfo(AdInfo adInfo) {
        return ATAdLoader.getInstance().buildReport(getAdUnitId(), getPlacementId(), getRequestId(), adInfo);
    }

    public RewardVideoManager getAdapterAd(){
        return adapter;
    }

    public void reportEvent(String action, AdInfo adInfo) {
        ATAdLoader.getInstance().reportEvent(action, "14", ad, adInfo);
    }
}
