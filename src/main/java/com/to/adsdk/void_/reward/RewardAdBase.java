/*
 * Base for reward ads. Each one keeps its AdRequest through ExpiringAdCache, overrides isValid,
 * and must implement showAd to play the ad and route its events to the given callback.
 */
package com.to.adsdk.void_.reward;

import android.app.Activity;

import ads.reward.callback.RewardVideoCallback;
import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;

public abstract class RewardAdBase extends ExpiringAdCache {

    public RewardAdBase(final AdRequest adRequest) {
        super(adRequest);
    }

    public abstract void showAd(Activity activity, RewardVideoCallback callback);

    public interface RewardListener {
        void onAdShow();
        void onAdClose();
    }

}
