/*
 * Declares three ad event callbacks: shown, clicked, and an error with its AdLoadError, each
 * carrying trace info.
 */
package ads.reward.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * 广告事件监听器
 */
public interface AdEventCallback {

    void onAdShown(AdTraceInfo adTraceInfo);

    void onAdClicked(AdTraceInfo adTraceInfo);

    void onAdError(AdLoadError error, AdTraceInfo adTraceInfo);
}
