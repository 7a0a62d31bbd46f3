/*
 * Abstract result callback for native ad loads: either a loaded native ad or an error.
 */
package com.to.adsdk.callback;

import app.ad.AdLoadError;
import com.to.adsdk.nativead.BaseNativeAd;

public abstract class AdLoader {

    public abstract void onAdLoaded(BaseNativeAd nativeAd);

    public abstract void onAdError(AdLoadError errorMsg);
}
