/*
 * Declares three interstitial state callbacks: ready, failed with an AdLoadError, and rendered
 * with its InterstitialAd.
 */
package ads.interstitial;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * 插屏广告状态监听器
 */
public interface InterstitialStateListener {

    void onReady(AdTraceInfo adTraceInfo);

    void onFailed(AdLoadError error, AdTraceInfo adTraceInfo);

    void onRendered(InterstitialAd ad, AdTraceInfo adTraceInfo);
}
