package com.to.adsdk.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.splash.SplashAdWrap;

/**
 * Splash ad lifecycle events: request, loaded, shown, click, dismissal and error.
 */
public interface AdEventSink {

    void onAdShown(AdTraceInfo adInfo);

    void onAdDismissed(AdTraceInfo adInfo);

    void onAdClicked(AdTraceInfo adInfo);

    void onAdLoaded(SplashAdWrap splashAdManager, AdTraceInfo adModel);

    void onAdError(AdLoadError errorMessage, AdTraceInfo reportInfo);

    void onAdRequest(AdTraceInfo adInfo);


}
