/*
 * Declares rewarded-video state callbacks: a state change carrying the RewardVideoAd, a plain
 * event, and an error with its AdLoadError.
 */
package ads.reward.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * 激励视频广告状态监听器
 */
public interface RewardVideoStateCallback {

    void onStateChange(RewardVideoAd ad, AdTraceInfo adTraceInfo);

    void onEvent(AdTraceInfo adTraceInfo);

    void onEventError(AdLoadError error, AdTraceInfo adTraceInfo);
}
