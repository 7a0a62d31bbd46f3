/*
 * Placeholder ad that is always valid and shows nothing. show at once calls onBannerImpression on
 * the listener, with trace info built from the ad unit and request ids, so the caller gets that
 * callback without any ad appearing.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import ads.interstitial.InterstitialCallback;
import com.to.adsdk.loader.AdRequestFactory;

/**
 * 兜底广告
 *
 */
public class FallbackFullScreenAd extends BaseFullScreenAd{

    public FallbackFullScreenAd(com.to.adsdk.AdRequest ad) {
        super(ad);
    }

    @Override
    public void show(Activity activity, InterstitialCallback listener) {
        if (listener != null) {
            listener.onBannerImpression(AdRequestFactory.createTraceInfo(getAdUnitId(),getRequestId()));
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
