/*
 * Represents a reward ad that grants the reward without loading or showing anything. It is always
 * valid, and showAd ignores the activity and synchronously fires play end, reward and close with
 * one shared trace info, skipping show and play start. A null callback makes showAd do nothing.
 */
package com.to.adsdk.void_.reward;

import android.app.Activity;

import app.ad.AdTraceInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AdRequestFactory;
import ads.reward.callback.RewardVideoCallback;

public class DirectRewardAd extends RewardAdBase {

    public DirectRewardAd(final AdRequest adRequest) {
        super(adRequest);
    }

    @Override
    public void showAd(Activity activity, RewardVideoCallback callback) {
        if (callback!=null) {
            AdTraceInfo traceAd = AdRequestFactory.createTraceInfo(getAdUnitId(), getRequestId());
            callback.onPlayEnd(traceAd);
            callback.onReward(traceAd);
            callback.onClosed(traceAd);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
