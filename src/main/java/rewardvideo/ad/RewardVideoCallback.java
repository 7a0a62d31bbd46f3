/*
 * Receives the load, show and playback events of a reward video ad. Every event except
 * onAdVideoEnd and onAdLoadFailed carries the AdInfo of the ad concerned.
 */
package rewardvideo.ad;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;

public interface RewardVideoCallback {

    void onAdLoaded(AdInfo adInfo);
    void onAdVideoStart(AdInfo adInfo);
    void onAdShown(AdInfo adInfo);
    void onAdClosed(AdInfo adInfo);
    void onAdVideoEnd();
    void onAdLoadFailed(AdError adError);
    void onAdShowFailed(AdError adError, AdInfo adInfo);
    void onAdVideoComplete(AdInfo adInfo);

}
