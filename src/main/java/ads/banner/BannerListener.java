package ads.banner;

import app.ad.AdError2;
import app.ad.AdTraceInfo;

/**
 * Delivers either a ready banner or a switch error, each with its trace info.
 */
public interface BannerListener {
    void onAdReady(BannerAd bannerAd, AdTraceInfo adInfo);

    void onAdSwitched(AdError2 error, AdTraceInfo adInfo);
}
