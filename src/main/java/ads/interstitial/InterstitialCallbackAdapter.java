/*
 * Supplies empty bodies for every InterstitialCallback event, so a subclass overrides only what it
 * needs; InterstitialAd forwards its ad's events here. Three further methods outside the interface
 * also default to doing nothing.
 */
package ads.interstitial;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public class InterstitialCallbackAdapter implements InterstitialCallback {
    //插屏广告展示
    @Override
    public void onBannerLoaded(AdTraceInfo adTraceInfo) {}

    //插屏广告关闭
    @Override
    public void onBannerImpression(AdTraceInfo adTraceInfo) {}

    //视频播放结束
    @Override
    public void onBannerRequest(AdTraceInfo adTraceInfo) {}

    public void onDismissed(AdTraceInfo adTraceInfo) {}

    // 广告点击
    @Override
    public void onBannerClick(AdTraceInfo adTraceInfo) {}

    // 视频开始播放
    @Override
    public void onBannerClose(AdTraceInfo adTraceInfo) {}

    // 视频广告播放错误回调
    @Override
    public void onVideoError(AdTraceInfo adTraceInfo, AdLoadError error) {}

    public void onBannerReplaced(AdLoadError error, AdTraceInfo adTraceInfo) {}

    /**
     * Receives the InterstitialAd itself and an isDirect flag; the default ignores them.
     */
    public void onBannerFailed(InterstitialAd ad, AdTraceInfo adTraceInfo, boolean isDirect) {}
}
