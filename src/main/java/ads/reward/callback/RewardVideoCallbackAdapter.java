/*
 * Supplies empty listener methods that RewardVideoAd calls, so a subclass overrides only what it
 * needs. It does not implement RewardVideoCallback, so its names need not match that interface.
 * RewardVideoAd does not call onExtraEvent, onStateChange or onEventError.
 */
package ads.reward.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public class RewardVideoCallbackAdapter {
    // 视频播放结束
    public void onReward(AdTraceInfo adTraceInfo) {}

    // 视频播放时点击
    public void onPlayClicked(AdTraceInfo adTraceInfo) {}

    // 广告关闭
    public void onShow(AdTraceInfo adTraceInfo) {}

    public void onExtraEvent(AdTraceInfo adTraceInfo) {}

    // 视频开始播放
    public void onClosed(AdTraceInfo adTraceInfo) {}

    // 获得奖励
    public void onPlayStart(AdTraceInfo adTraceInfo) {}

    // 广告曝光
    public void onVideoStart(AdTraceInfo adTraceInfo) {}

    // 激励视频播放失败
    public void onPlayFailed(AdTraceInfo adTraceInfo, AdLoadError error) {}

    public void onStateChange(RewardVideoAd rewardVideoAd, AdTraceInfo adTraceInfo, boolean isDirect) {}

    public void onEventError(AdLoadError error, AdTraceInfo adTraceInfo) {}
}
