/*
 * Shows a loaded KsFullScreenVideoAd and turns its interaction callbacks into InterstitialCallback
 * calls. show does not keep the listener in a field. Instead it installs a new interaction
 * listener that captures the given callback, so each show call replaces the one before. Click,
 * play start and dismiss also report events through KsAdLoader.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialCallback;
import com.to.adsdk.loader.KsAdLoader;

public class KsFullScreenWrap extends BaseFullScreenAd {
    private KsFullScreenVideoAd ad2;

    public KsFullScreenWrap(KsFullScreenVideoAd ad, com.to.adsdk.AdRequest request) {
        super(request);
        this.ad2 = ad;
    }

    @Override
    public boolean isValid() {
        // The ad is valid only while the SDK reports it as enabled.
        return ad2 != null && ad2.isAdEnable();
    }

    public AdTraceInfo buildAdInfo() {
        return KsAdLoader.getInstance().buildErrorInfo(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialCallback listener2) {
        // With a null ad, show returns without calling the listener, so the caller gets no
        // callback at all.
        if (ad2 != null) {
            ad2.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                public void onAdClicked() {
                    if (null != listener2) {
                        listener2.onBannerClick(buildAdInfo());
                    }
                    reportEvent("9000000042");
                }

                public void onPageDismiss() {
                    // Dismiss reports the close event before it notifies the listener, the reverse
                    // of the click order.
                    reportEvent("9000000043");
                    if (null != listener2) {
                        listener2.onBannerImpression(buildAdInfo());
                    }
                }

                public void onVideoPlayEnd() {
                    if (null != listener2) {
                        listener2.onBannerRequest(buildAdInfo());
                    }
                }

                public void onVideoPlayError(int code, int arg1) {
                    if (null != listener2) {
                        // Both ints are kept: the first becomes the error code and the second
                        // becomes the message text.
                        listener2.onVideoError(buildAdInfo(), new AdLoadError(3, String.valueOf(code), String.valueOf(arg1)));
                    }
                }

                public void onVideoPlayStart() {
                    if (listener2 != null) {
                        // Play start fires both onBannerLoaded and onBannerClose with one shared
                        // trace info object, and then reports event 9000000041.
                        AdTraceInfo adInfo = buildAdInfo();
                        listener2.onBannerLoaded(adInfo);
                        listener2.onBannerClose(adInfo);
                    }
                    reportEvent("9000000041");
                }

                public void onSkippedVideo() {
                }
            });
            ad2.showFullScreenVideoAd(activity, null);
        }
    }

    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportSdkEvent(event, "13", ad);
    }
}
