/*
 * Adds a reward event that reports whether the reward succeeded.
 */
package rewardvideo.ad;

import app.ads.model.AdInfo;

public interface RewardVideoExtendedCallback extends RewardVideoCallback {
    void onAdRewarded(AdInfo adInfo, boolean rewardSuccess);
}
