package com.to.adsdk.callback;

import app.ad.AdError2;
import app.ad.AdTraceInfo;
import com.to.adsdk.wrap.AdViewWrap;

/**
 * Receives a loaded view ad with its trace info, or the error.
 */
public interface AdDispatcher {

    void onViewAdLoaded(AdViewWrap adViewWrap, AdTraceInfo model);

    void onAdError(AdError2 errorMessage, AdTraceInfo reportInfo);

}
