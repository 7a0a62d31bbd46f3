/*
 * Lists the seven playback events a RewardAdBase reports to RewardVideoAd; each carries trace
 * info, and only the failure event adds an AdLoadError.
 */
package ads.reward.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public interface RewardVideoCallback {
    void onReward(AdTraceInfo adTraceInfo);

    void onPlayClicked(AdTraceInfo adTraceInfo);
    //广告曝光
    void onShow(AdTraceInfo adTraceInfo);

    /**
     * RewardVideoAd relays only the first onClosed per object.
     */
    void onClosed(AdTraceInfo adTraceInfo);

    void onPlayStart(AdTraceInfo adTraceInfo);

    void onPlayEnd(AdTraceInfo adTraceInfo);
    //激励视频播放错误
    void onPlayFailed(AdTraceInfo adTraceInfo,AdLoadError error);
}
