/*
 * Holds one in-flight splash placement load and passes its outcome to the request's timeout
 * handler: a successful load cancels the handler, a failed load hands the error to it, and each
 * loaded splash ad receives the configured fetch timeout. Cancelling or clearing the listener
 * drops the handler, so later load events no longer reach it.
 */
package app.splash;

import android.content.Context;

import app.ads.splash.SplashAd;
import app.ads.model.AdDataHolder;
import app.ads.core.model.AdError;
import com.anythink.core.common.PlacementLoader;

public final class SplashCache extends PlacementLoader {

    /**
     * Copied from the request when SplashLoader.createLoader builds this cache, then pushed onto
     * each SplashAd in onAdLoaded.
     */
    int fetchAdTimeout;
    SplashTimeoutHandler timeoutHandler;

    protected SplashCache(Context context) {
        super(context);
    }

    private void setFetchAdTimeout2(int fetchAdTimeout) {
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public final void reset() {
        cancel();
        release();
    }

    @Override
    public final void cancel() {
        // The handler is dropped before the superclass cancel, so any load result that cancelling
        // triggers finds null and notifies no one.
        timeoutHandler = null;
        super.cancel();
    }

    @Override
    public final void clearListener() {
        timeoutHandler = null;
    }

    @Override
    protected final void onAdFailed(AdDataHolder ad, AdError error) {
        super.onAdFailed(ad, error);
        if (ad instanceof SplashAd) {
            ((SplashAd) ad).cleanImpressionListener();
        }
    }

    @Override
    public final void onLoadSuccess() {
        if (timeoutHandler != null) {
            timeoutHandler.cancel();
        }
        // Nulled after use so a second success or failure callback cannot reach the handler again.
        timeoutHandler = null;
    }

    @Override
    public final void onLoadFail(AdError error) {
        if (timeoutHandler != null) {
            timeoutHandler.cancelWithError(error);
        }
        timeoutHandler = null;
    }

    @Override
    public final void onAdLoaded(AdDataHolder ad) {
        if (ad instanceof SplashAd) {
            ((SplashAd) ad).setFetchAdTimeout(fetchAdTimeout);
        }
    }

    private void setTimeoutHandler(SplashTimeoutHandler timeoutHandler) {
        this.timeoutHandler = timeoutHandler;
    }
}
