/*
 * Reports a ready BannerAd, or a switch caused by a load error.
 */
package ads.banner;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public interface BannerListener {
    void onAdReady(BannerAd bannerAd, AdTraceInfo adInfo);

    void onAdSwitched(AdLoadError error, AdTraceInfo adInfo);
}
