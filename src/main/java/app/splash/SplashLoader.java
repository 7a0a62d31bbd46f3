/*
 * Manages splash ad loading and showing for one placement; obtainInstance keeps one instance per
 * placement id in the shared CacheManager. loadAd packs the context, settings, timeout handler and
 * timeout into a SplashRequest and hands it to the inherited startLoad, which calls back into
 * createLoader, fetchFormatAd, answerFromCache, failRequest and setRequestUnit with that request.
 * An ad held by the direct SplashAdLoader fetch takes priority over the superclass cache when
 * showing. showAd takes the chosen ad out of the cache, records show tracking on a worker thread,
 * then displays the ad on the main thread through a SplashCallbackAdapter.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.splash.SplashAd;
import app.ads.core.model.AdError;
import app.ads.model.AdErrorFactory;
import app.ads.model.AdSourceInfo;
import com.anythink.core.common.TrackingInfo;
import com.anythink.core.common.CachedAd;
import com.anythink.core.common.CacheEntry;
import com.anythink.core.common.AdEventReporter;
import com.anythink.core.common.AdTracker;
import com.anythink.core.common.PlacementLoader;
import com.anythink.core.common.AbstractPlacementConfig;
import com.anythink.core.common.CacheManager;
import com.anythink.core.common.util.TrackingStore;
import com.anythink.core.common.void_.TaskRunner;

public final class SplashLoader extends CacheEntry {

    /**
     * The most recent direct fetch; fetchFormatAd replaces it and onFetchTimeout clears it.
     */
    SplashAdLoader splashAd;

    public SplashLoader(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public final boolean isFetching() {
        // True only while a direct fetch exists and reports itself loaded; false before any fetch
        // and after a timeout has cleared it.
        return splashAd != null && splashAd.isLoaded();
    }

    /**
     * Handles a fetch timeout in two independent steps: first abandon the direct SplashAdLoader
     * fetch, then drop the in-flight loader registered under requestId.
     */
    public final void onFetchTimeout(String requestId) {
        if (this.splashAd != null) {
            // Timeout in AdLoader
            TrackingInfo trackingInfo = new TrackingInfo();
            trackingInfo.setPlacementId(splashAd.placementId);
            trackingInfo.setRequestId(splashAd.requestId);
            // Format "4" matches the format string loadAd passes to startLoad; refresh "0" and the
            // timed-out flag mark this failure report.
            trackingInfo.setFormat("4");
            trackingInfo.setRefresh("0");
            trackingInfo.setTimedOut(true);

            AdError error = AdErrorFactory.create("2001", "", "Splash FetchAd Timeout.");
            AdEventReporter.reportLoadFail(trackingInfo, error);

            // Clearing the loader's context before dropping the reference releases the caller's
            // Context that the loader held.
            splashAd.context = null;
            splashAd = null;
        }
        // A null or empty requestId skips the in-flight lookup; the direct-fetch report above has
        // already been sent.
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        PlacementLoader remove = loadersInFlight.get(requestId);
        this.loadersInFlight.remove(requestId);
        // With no loader registered, the timeout is reported here under this placement id; a
        // registered SplashCache is instead cancelled and released through reset, which also drops
        // its timeout handler.
        if (remove == null) {
            // No cache entry for this requestId
            TrackingInfo trackingInfo = new TrackingInfo();
            trackingInfo.setPlacementId(adPlacementId);
            trackingInfo.setRequestId(requestId);
            trackingInfo.setFormat("4");
            trackingInfo.setRefresh("0");
            trackingInfo.setTimedOut(true);

            AdError error = AdErrorFactory.create("2001", "", "Splash FetchAd Timeout.");
            AdEventReporter.reportLoadFail(trackingInfo, error);
        } else if (remove instanceof SplashCache) {
            ((SplashCache) remove).reset();
        }
    }

    @Override
    public final PlacementLoader createLoader(AbstractPlacementConfig config) {
        SplashRequest request = (SplashRequest) config;
        SplashCache entry = new SplashCache(request.context);
        entry.fetchAdTimeout = request.timeout;
        entry.timeoutHandler = request.timeoutHandler;
        return entry;
    }

    @Override
    public final void answerFromCache(AbstractPlacementConfig config) {
        // Serving from the cache counts as success: the handler fires onCancel unless a timeout or
        // earlier cancel already finished it.
        SplashTimeoutHandler handler = ((SplashRequest) config).timeoutHandler;
        if (handler != null) {
            handler.cancel();
        }
    }

    @Override
    public final void failRequest(AbstractPlacementConfig config, AdError error) {
        // The handler fires onCancelWithError unless a timeout or earlier cancel already finished
        // it.
        SplashTimeoutHandler handler = ((SplashRequest) config).timeoutHandler;
        if (handler != null) {
            handler.cancelWithError(error);
        }
    }

    /**
     * Requires a non-null timeout handler on the request, since it is dereferenced without a
     * check.
     */
    @Override
    public final void setRequestUnit(String unitId, AbstractPlacementConfig config) {
        ((SplashRequest) config).timeoutHandler.setUnitId(unitId);
    }

    @Override
    public final boolean fetchFormatAd(String requestId, String unitId, AbstractPlacementConfig config) {
        SplashRequest request = (SplashRequest) config;
        splashAd = new SplashAdLoader(appContext);
        splashAd.loadSplashAd(request.context, requestId, unitId, request.settings,
                request.timeoutHandler, request.timeout);
        return true;
    }

    /**
     * Returns the SplashLoader stored for placementId, creating and storing a new one when the
     * slot is empty or holds another CacheEntry type, which the new entry then replaces.
     */
    private static SplashLoader obtainInstance(Context context, String placementId) {
        CacheEntry entry = CacheManager.getInstance().getEntry(placementId);
        if (entry == null || !(entry instanceof SplashLoader)) {
            entry = new SplashLoader(context, placementId);
            CacheManager.getInstance().putEntry(placementId, entry);
        }
        return (SplashLoader) entry;
    }

    /**
     * The timeout reaches both each SplashCache, as fetchAdTimeout, and the direct fetch started
     * in fetchFormatAd.
     */
    public final void loadAd(Context context, AdSourceInfo settings, SplashTimeoutHandler timeoutHandler, int timeout) {
        SplashRequest config = new SplashRequest();
        config.context = context;
        config.timeoutHandler = timeoutHandler;
        config.settings = settings;
        config.timeout = timeout;
        super.startLoad(this.appContext, "4", this.adPlacementId, config);
    }

    @Override
    protected final CachedAd getCachedAd(Context context, boolean checkValidTime) {
        // An ad from the direct fetch is returned without the checkValidTime check that the
        // superclass path receives.
        CachedAd cachedAd = splashAd != null ? splashAd.getCachedAd() : null;
        if (cachedAd != null) {
            return cachedAd;
        }
        return super.getCachedAd(context, checkValidTime);
    }

    /**
     * Synchronized so concurrent calls on this loader cannot pick the same cached ad before it is
     * removed.
     */
    public final synchronized void showAd(final Activity activity, final ViewGroup container, final SplashLoadCallback loader) {
        CachedAd cachedAd = this.getCachedAd(activity, true);
        if (cachedAd == null) {
            Log.e(com.anythink.core.common.short_.SdkConst.LOG_TAG, "Splash No Cache.");
            return;
        }
        if (cachedAd == null || !(cachedAd.getAd() instanceof SplashAd)) {
            return;
        }

        // Removal, a new show id and the raised show count all happen before the async work, so
        // the ad leaves the cache synchronously.
        removeCachedAd(cachedAd);
        this.newShowId();
        cachedAd.setShowCount(cachedAd.getShowCount() + 1);

        // The ad is also unlinked from the direct fetch; otherwise getCachedAd would keep
        // returning this already-shown ad.
        if (this.splashAd != null && this.splashAd.getCachedAd() == cachedAd) {
            this.splashAd.cachedAd = null;
        }

        // Tracking and storage run on the TaskRunner; only the actual display goes back to the
        // main thread.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                final SplashAd ad = (SplashAd) cachedAd.getAd();
                if (activity != null) {
                    ad.refreshActivityContext(activity);
                }
                TrackingInfo trackingInfo = cachedAd.getAd().getTrackingInfo();
                long currentTime = System.currentTimeMillis();
                if (trackingInfo != null) {
                    // showId is the value newShowId produced above; the tracking info also gets a
                    // composite show id built from placement id, request id and the current time.
                    trackingInfo.showId = showId;
                    trackingInfo.setShowId(com.anythink.core.common.void_.SdkHelper.makeShowId(
                            trackingInfo.getPlacementId(), trackingInfo.getRequestId(), currentTime));
                    TrackingStore.save(appContext, trackingInfo);
                }
                if (ad.getmUnitgroupInfo() != null) {
                    com.anythink.core.common.ShowRecord.getInstance().onShown(appContext, cachedAd);
                }
                // Event 13 is stamped with the same currentTime used to build the show id.
                AdTracker.getInstance(appContext).trackEventAt(13, trackingInfo, ad.getmUnitgroupInfo(), currentTime);

                com.anythink.core.common.short_.SdkRuntime.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // A new adapter per show binds this ad to the caller's callback.
                        ad.internalShow(activity, container, new SplashCallbackAdapter(ad, loader));
                    }
                });
            }
        });
    }

    /**
     * Same steps as fetchFormatAd, taking an already-typed SplashRequest.
     */
    private boolean startFetchAd(String requestId, String unitId, SplashRequest request) {
        splashAd = new SplashAdLoader(appContext);
        splashAd.loadSplashAd(request.context, requestId, unitId, request.settings,
                request.timeoutHandler, request.timeout);
        return true;
    }

    /**
     * Same construction as createLoader, taking an already-typed SplashRequest.
     */
    private static PlacementLoader createCacheItem(SplashRequest request) {
        SplashCache entry = new SplashCache(request.context);
        entry.fetchAdTimeout = request.timeout;
        entry.timeoutHandler = request.timeoutHandler;
        return entry;
    }

    private static void setCacheUnitId(String unitId, SplashRequest request) {
        request.timeoutHandler.setUnitId(unitId);
    }

    /**
     * Same handling as answerFromCache, on an already-typed request.
     */
    private static void cancelItemTimeout(SplashRequest item) {
        if (item.timeoutHandler != null) {
            item.timeoutHandler.cancel();
        }
    }

    /**
     * Same handling as failRequest, on an already-typed request.
     */
    private static void cancelItemTimeoutWithError(SplashRequest item, AdError error) {
        if (item.timeoutHandler != null) {
            item.timeoutHandler.cancelWithError(error);
        }
    }
}
