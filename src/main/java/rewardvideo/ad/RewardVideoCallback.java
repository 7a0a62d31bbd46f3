package rewardvideo.ad;

import app.ads.model.AdError2;
import app.ads.model.AdInfo;

public interface RewardVideoCallback {

    void onAdLoaded(AdInfo adInfo);
    void onAdVideoStart(AdInfo adInfo);
    void onAdShown(AdInfo adInfo);
    void onAdClosed(AdInfo adInfo);
    /**
     * The only event without an AdInfo, so receivers get no ad details here.
     */
    void onAdVideoEnd();
    void onAdLoadFailed(AdError2 adError);
    void onAdShowFailed(AdError2 adError, AdInfo adInfo);
    void onAdVideoComplete(AdInfo adInfo);

}
