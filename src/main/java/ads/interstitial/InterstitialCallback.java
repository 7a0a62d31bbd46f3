package ads.interstitial;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * 插屏广告的回调接口
 */
public interface InterstitialCallback {

    //插屏广告展示
    void onBannerLoaded(AdTraceInfo adTraceInfo);

    //插屏广告关闭
    void onBannerImpression(AdTraceInfo adTraceInfo);

    //视频播放结束
    void onBannerRequest(AdTraceInfo adTraceInfo);
    // 广告点击
    void onBannerClick(AdTraceInfo adTraceInfo);

    //视频开始播放
    void onBannerClose(AdTraceInfo adTraceInfo);


    // 视频广告播放错误回调
    void onVideoError(AdTraceInfo adTraceInfo, AdLoadError error);
}
