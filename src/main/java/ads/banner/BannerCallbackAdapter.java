/*
 * Supplies empty implementations of every banner callback, so subclasses override only the events
 * they need and the rest are ignored.
 */
package ads.banner;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * Banner广告回调适配类，所有接口方法都不会抛异常
 */
public class BannerCallbackAdapter {
    public void onBannerLoaded(AdTraceInfo adInfo) {

    }

    public void onBannerImpression(AdTraceInfo adInfo) {

    }

    public void onBannerRequest(AdTraceInfo adInfo) {

    }

    public void onBannerClick(AdTraceInfo adInfo) {

    }

    public void onBannerSwitched(AdLoadError le, AdTraceInfo adInfo) {

    }

    public void onBannerPrepared(AdTraceInfo adInfo) {

    }

    /**
     * Hands back the BannerAd itself along with the trace info and the flag.
     */
    public void onBannerFailed(BannerAd ad, AdTraceInfo adInfo, boolean annal) {

    }

    public void onBannerReplaced(AdLoadError le, AdTraceInfo adInfo) {

    }
}
