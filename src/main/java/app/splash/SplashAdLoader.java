/*
 * Loads one splash request. It schedules the timeout first, then makes an adapter from the ad
 * source's class name. A result that is not a SplashAd cancels the timeout with error 4001;
 * otherwise the adapter becomes the cached ad and the timeout is cancelled.
 */
package app.splash;

import android.content.Context;

import com.anythink.core.common.CachedAd;
import com.anythink.core.common.util.AdapterLoader;

import app.ads.model.AdDataHolder;
import app.ads.model.AdErrorFactory;
import app.ads.model.AdSourceInfo;
import app.ads.splash.SplashAd;

/**
 * Fetches the splash ad of one request: makes the network's splash adapter named by the ad source,
 * keeps it as the cached ad, and ends the request's timeout with the result.
 */
final class SplashAdLoader {
    Context context;
    String placementId;
    String requestId;
    CachedAd cachedAd;

    SplashAdLoader(Context context) {
        this.context = context;
    }

    /**
     * A failed load does not clear cachedAd, so an ad from an earlier load still counts as loaded.
     */
    boolean isLoaded() {
        return cachedAd != null;
    }

    CachedAd getCachedAd() {
        return cachedAd;
    }

    void loadSplashAd(Context context, String requestId, String unitId, AdSourceInfo settings,
                      SplashTimeoutHandler timeoutHandler, int timeout) {
        this.requestId = requestId;
        this.placementId = unitId;
        if (timeoutHandler != null) {
            timeoutHandler.scheduleTimeout(timeout);
        }
        AdDataHolder ad = null;
        try {
            // Null settings, or a class that cannot be created, both end as a null adapter, which
            // the instanceof check rejects along with non-splash adapters.
            ad = settings == null ? null : AdapterLoader.createAdapter(settings.getClassName());
        } catch (Exception e) {
            ad = null;
        }
        if (!(ad instanceof SplashAd)) {
            if (timeoutHandler != null) {
                timeoutHandler.cancelWithError(AdErrorFactory.create("4001", "", "No splash adapter."));
            }
            return;
        }
        ((SplashAd) ad).setFetchAdTimeout(timeout);
        cachedAd = new CachedAd(ad);
        if (timeoutHandler != null) {
            timeoutHandler.cancel();
        }
    }
}
