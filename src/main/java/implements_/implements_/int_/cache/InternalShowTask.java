/*
 * Runs on the main thread after ShowTask posts it: it sets the ad's scenario to the show scene,
 * then shows the ad in the stored activity with a ShowCallback that wraps the ad and the caller's
 * listener.
 */
package implements_.implements_.int_.cache;

import rewardvideo.listener.RewardVideoAd;

final class InternalShowTask implements Runnable {
    final ShowTask          showTask ;
    final RewardVideoAd     ad;

    InternalShowTask(ShowTask paramShowTask, RewardVideoAd paramRewardedVideoAd) {
        this.showTask = paramShowTask;
        this.ad = paramRewardedVideoAd;
    }

    @Override
    public final void run() {
        this.ad.setScenario(showTask.scene);
        this.ad.internalShow(showTask.activity, new ShowCallback(this.ad, showTask.listener));
    }
}
