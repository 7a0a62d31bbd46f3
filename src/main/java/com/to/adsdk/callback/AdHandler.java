/*
 * Load callbacks for draw ads: the loaded draw wrapper, or an error with its trace info.
 */
package com.to.adsdk.callback;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.draw.DrawAdWrap;

public interface AdHandler {

    void onDrawAdLoaded(DrawAdWrap splashAdManager);

    void onAdError(AdLoadError errorMessage, AdTraceInfo reportInfo);
}
