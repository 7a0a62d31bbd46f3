/*
 * Base for splash ad wrappers: passes the request to ExpiringAdCache and requires each subclass to
 * show its ad in a given container.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;

public abstract class SplashAdWrap extends ExpiringAdCache {
    public SplashAdWrap(AdRequest adRequest) {
        super(adRequest);
    }

    /**
     * 展示开屏广告
     */
    public abstract void show(Activity activity, ViewGroup adContainer);
}
