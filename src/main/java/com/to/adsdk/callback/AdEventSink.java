package com.to.adsdk.callback;

import app.ad.AdError2;
import app.ad.AdTraceInfo;
import com.to.adsdk.splash.SplashAdWrap;

/**
 * Splash ad lifecycle events: ready, shown, exposure, click, close and error.
 */
public interface AdEventSink {

    void onAdExposed(AdTraceInfo adInfo);

    void onAdClosed(AdTraceInfo adInfo);

    void onAdClicked(AdTraceInfo adInfo);

    void onSplashShown(SplashAdWrap splashAdManager, AdTraceInfo adModel);

    void onAdError(AdError2 errorMessage, AdTraceInfo reportInfo);

    void onAdReady(AdTraceInfo adInfo);


}
