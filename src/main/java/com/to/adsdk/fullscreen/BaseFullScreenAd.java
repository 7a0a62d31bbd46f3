/*
 * Abstract base for full-screen ads. It adds to ExpiringAdCache a show method that takes an
 * Activity and an InterstitialCallback, and subclasses also override isValid.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import ads.interstitial.InterstitialCallback;
import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;

public abstract class BaseFullScreenAd extends ExpiringAdCache {

    public BaseFullScreenAd(AdRequest ad) {
        super(ad);
    }

    public abstract void show(Activity activity, InterstitialCallback listener);

    public interface AdShowListener{
        void onAdShow();
        void onAdClose();
    }
}
