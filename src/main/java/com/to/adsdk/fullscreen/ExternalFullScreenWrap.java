/*
 * Wraps an ExternalAdHandle as a full-screen ad. show stores the caller's InterstitialCallback and
 * displays the handle if it is ready. The public on* methods forward each event, with trace info
 * built from AdInfo, to that callback. Click, show and close are also reported through ATAdLoader.
 * Because the callback is stored only in show, events that arrive earlier are still reported but
 * reach no listener.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialCallback;
import ads.util.AdReportUtil;
import app.ads.model.AdInfo;
import app.ads.core.model.AdError;
import app.ads.interstitial.api.ExternalAdHandle;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.ATAdLoader;

public class ExternalFullScreenWrap extends BaseFullScreenAd {
    private InterstitialCallback listener;
    private ExternalAdHandle ad6;

    public ExternalFullScreenWrap(ExternalAdHandle ad, AdRequest request) {
        super(request);
        this.ad6 = ad;
    }

    @Override
    public boolean isValid() {
        // Readiness is delegated to the handle, and a null handle counts as invalid.
        return ad6 != null && ad6.isReady();
    }

    private AdTraceInfo buildAdInfo(AdInfo info) {
        return ATAdLoader.getInstance().buildReport(getAdUnitId(), getPlacementId(), getRequestId(), info);
    }

    public void onAdClick(AdInfo info) {
        if (listener != null) {
            listener.onBannerClick(buildAdInfo(info));
        }
        reportEvent("9000000042", info);
    }

    /**
     * Besides event 9000000041, the show is also passed to AdReportUtil under the ad source name,
     * with the trace info built here.
     */
    public void onAdShow2(AdInfo info) {
        AdTraceInfo traceInfo = buildAdInfo(info);
        if (listener != null) {
            listener.onBannerLoaded(traceInfo);
        }
        reportEvent("9000000041", info);
        String adFromName = getAdSourceName();
        AdReportUtil.reportBannerEvent(adFromName, traceInfo);
    }

    /**
     * Unlike the click and show paths, the close event is reported before the listener hears of
     * it.
     */
    public void onAdClose(AdInfo info) {
        reportEvent("9000000043", info);
        if (listener != null) {
            listener.onBannerImpression(buildAdInfo(info));
        }
    }

    public void onVideoComplete(AdInfo info) {
        if (listener != null) {
            listener.onBannerRequest(buildAdInfo(info));
        }
    }

    /**
     * No AdInfo comes with an error, so the trace info is built from null.
     */
    public void onAdError(AdError error) {
        if (listener != null) {
            listener.onVideoError(buildAdInfo(null), new AdLoadError(error));
        }
    }

    public void onVideoStart(AdInfo info) {
        if (listener != null) {
            listener.onBannerClose(buildAdInfo(info));
        }
    }

    @Override
    public void show(Activity activity, InterstitialCallback listener2) {
        this.listener = listener2;
        if (ad6 != null && ad6.isReady()) {
            ad6.showAd(activity);
        } else {
            // When the ad is not ready, the caller gets onVideoError with type 1 and code -9992
            // instead of a display.
            if (listener != null) {
                listener.onVideoError(buildAdInfo(null), new AdLoadError(1, String.valueOf(-9992), "ad not ready"));
            }

        }
    }

    public void reportEvent(String event, AdInfo info) {
        ATAdLoader.getInstance().reportEvent(event, "13", ad, info);
    }

    public ExternalAdHandle getAd() {
        return ad6;
    }
}
