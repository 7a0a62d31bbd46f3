/*
 * Load callbacks for view-based ads: a loaded view wrapper with its trace info, or an error.
 */
package com.to.adsdk.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.wrap.AdViewWrap;

public interface AdDispatcher {

    void onViewAdLoaded(AdViewWrap adViewWrap, AdTraceInfo model);

    void onAdError(AdLoadError errorMessage, AdTraceInfo reportInfo);

}
