/*
 * Splash ad format that counts as ready only while the ad cache holds this ad. It adds a
 * SplashAdView to a caller's container on the main thread. The view is created inside the posted
 * task, so splashView stays null until that task runs. destroy clears the listener and tears down
 * any view already created.
 */
package com.anythink.basead.format;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.format.cache.AdCache;
import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.SplashAdView;
import com.anythink.core.common.adid.MainThreadExecutor;
import com.anythink.core.common.config.AdInfo;

import java.util.Map;

public final class SplashAd extends BaseAd {
    AdInteractionListener listener;
    SplashAdView splashView;

    public SplashAd(Context context, AdInfo adInfo, String unitId) {
        super(context, adInfo, unitId, false);
    }

    @Override
    public final boolean isReady() {
        // Any exception from the validity or cache check is printed and the ad is treated as not
        // ready.
        try {
            if (isValid()) {
                return AdCache.getInstance(context).hasCachedAd(adConfig, adInfo.cacheKey, placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final void load(Map<String, Object> localMap) {
        //Do nothing
    }

    public final void destroy() {
        this.listener = null;
        if(splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }

    public final void showInContainer(final ViewGroup container) {
        // Posting defers creation, so a destroy called before the task runs does not stop the view
        // being added. That view then gets the listener current at run time, which is null after
        // destroy.
        MainThreadExecutor.getInstance().post(new Runnable() {

            @Override
            public void run() {
                splashView = new SplashAdView(container.getContext(), adInfo, adConfig, listener);
                container.addView(splashView);
            }
        });
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
