// Stand-in for the Anythink (TopOn) mediation SDK (com.anythink): the ad manager of one placement,
// kept per placement by CacheManager. A load (startLoad) makes the format's loader (createLoader),
// then, on the main Looper, fills the cache with the stand-in's own ad for the format and reports
// through the loader; an empty placement id, or a format the stand-in has no ad for, fails. show
// takes the cached ad (getCachedAd / removeCachedAd).
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.ATStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.core.model.AdError;
import app.ads.model.AdDataHolder;
import app.ads.model.AdStatusInfo;
import app.ads.model.AdErrorFactory;
import standin.StandInAds;

public abstract class CacheEntry {
    /** The app context. */
    public final Context appContext;
    /** The placement id. */
    public final String adPlacementId;
    /** The id of the current show. */
    public String showId;
    /** The loaders of the loads in flight, by request id. */
    public final Map<String, PlacementLoader> loadersInFlight = new ConcurrentHashMap<>();
    private final List<CachedAd> cache = new ArrayList<>();
    private volatile boolean loading;

    public CacheEntry(Context context, String placementId) {
        this.appContext = context.getApplicationContext();
        this.adPlacementId = placementId;
    }

    /** Makes the loader of one request. */
    public abstract PlacementLoader createLoader(AbstractPlacementConfig request);

    /** A request answered at once from the cache. */
    public abstract void answerFromCache(AbstractPlacementConfig request);

    /** A request that failed before its loader ran. */
    public abstract void failRequest(AbstractPlacementConfig request, AdError error);

    /** Whether a format-specific fetch is still running. */
    public boolean isFetching() {
        return false;
    }

    /** Tells the request which unit it loads. */
    public void setRequestUnit(String unitId, AbstractPlacementConfig request) {
    }

    /** A format-specific fetch; true when it took over the load. */
    public boolean fetchFormatAd(String requestId, String unitId, AbstractPlacementConfig request) {
        return false;
    }

    /** Starts a load of the format for the placement. */
    protected void startLoad(Context context, String format, final String placementId, final AbstractPlacementConfig request) {
        if (!StandInAds.fills(placementId)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    failRequest(request, ATStandIn.noFill());
                }
            });
            return;
        }
        if (isReady(context)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    answerFromCache(request);
                }
            });
            return;
        }
        final String requestId = UUID.randomUUID().toString();
        final PlacementLoader loader = createLoader(request);
        loadersInFlight.put(requestId, loader);
        setRequestUnit(placementId, request);
        if (fetchFormatAd(requestId, placementId, request)) {
            return;
        }
        final AdDataHolder ad = ATStandIn.createAd(format);
        loading = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadersInFlight.remove(requestId);
                if (ad == null) {
                    loader.onLoadFail(AdErrorFactory.createError("4001", "", "No ad of this format."));
                    return;
                }
                synchronized (CacheEntry.this) {
                    cache.add(new CachedAd(ad));
                }
                loader.onAdLoaded(ad);
                loader.onLoadSuccess();
            }
        });
    }

    /** The first cached ad, or null. */
    protected synchronized CachedAd getCachedAd(Context context, boolean checkValidTime) {
        return cache.isEmpty() ? null : cache.get(0);
    }

    /** Takes the ad out of the cache. */
    protected synchronized void removeCachedAd(CachedAd item) {
        cache.remove(item);
    }

    /** Starts a new show. */
    protected void newShowId() {
        showId = UUID.randomUUID().toString();
    }

    public boolean isLoading() {
        return loading;
    }

    public synchronized boolean isReady(Context context) {
        return !cache.isEmpty();
    }

    public AdStatusInfo getAdStatus(Context context) {
        boolean ready = isReady(context);
        return new AdStatusInfo(loading, ready, ready ? ATStandIn.adInfo() : null);
    }

    /** Ends the load state after a failure. */
    public void resetLoading() {
        loading = false;
    }
}
