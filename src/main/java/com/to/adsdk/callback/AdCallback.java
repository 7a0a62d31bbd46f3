/*
 * Reward ad load callbacks: the request start, an error with its trace info, or a loaded reward ad
 * flagged as served from cache.
 */
package com.to.adsdk.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.void_.reward.RewardAdBase;

public interface AdCallback {

    void onAdLoaded(RewardAdBase rewardAdManager, AdTraceInfo adModel, boolean fromCache);

    void onAdError(AdLoadError errorMessage, AdTraceInfo reportInfo);

    void onAdRequest(AdTraceInfo reportInfo);
}
