// Stand-in for the Anythink (TopOn) mediation SDK (com.anythink): the ad manager of one placement
// (its members under their obfuscated names), kept per placement by CacheManager. A load (this__8)
// makes the format's loader (short__8), then, on the main Looper, fills the cache with the
// stand-in's own ad for the format and reports through the loader; an empty placement id, or a
// format the stand-in has no ad for, fails. show takes the cached ad (this__26 / this__24).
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
    public final Context short__4;
    /** The placement id. */
    public final String implements__4;
    /** The id of the current show. */
    public String native__4;
    /** The loaders of the loads in flight, by request id. */
    public final Map<String, import__2> double__4 = new ConcurrentHashMap<>();
    private final List<catch$switch> cache = new ArrayList<>();
    private volatile boolean loading;

    public CacheEntry(Context context, String placementId) {
        this.short__4 = context.getApplicationContext();
        this.implements__4 = placementId;
    }

    /** Makes the loader of one request. */
    public abstract import__2 short__8(AbstractPlacementConfig request);

    /** A request answered at once from the cache. */
    public abstract void this__29(AbstractPlacementConfig request);

    /** A request that failed before its loader ran. */
    public abstract void this__30(AbstractPlacementConfig request, AdError error);

    /** Whether a format-specific fetch is still running. */
    public boolean catch__4() {
        return false;
    }

    /** Tells the request which unit it loads. */
    public void this__31(String unitId, AbstractPlacementConfig request) {
    }

    /** A format-specific fetch; true when it took over the load. */
    public boolean this__32(String requestId, String unitId, AbstractPlacementConfig request) {
        return false;
    }

    /** Starts a load of the format for the placement. */
    protected void this__8(Context context, String format, final String placementId, final AbstractPlacementConfig request) {
        if (!StandInAds.fills(placementId)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    this__30(request, ATStandIn.noFill());
                }
            });
            return;
        }
        if (isReady(context)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    this__29(request);
                }
            });
            return;
        }
        final String requestId = UUID.randomUUID().toString();
        final import__2 loader = short__8(request);
        double__4.put(requestId, loader);
        this__31(placementId, request);
        if (this__32(requestId, placementId, request)) {
            return;
        }
        final AdDataHolder ad = ATStandIn.createAd(format);
        loading = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                double__4.remove(requestId);
                if (ad == null) {
                    loader.this__24(AdErrorFactory.createError("4001", "", "No ad of this format."));
                    return;
                }
                synchronized (CacheEntry.this) {
                    cache.add(new catch$switch(ad));
                }
                loader.this__25(ad);
                loader.this__23();
            }
        });
    }

    /** The first cached ad, or null. */
    protected synchronized catch$switch this__26(Context context, boolean checkValidTime) {
        return cache.isEmpty() ? null : cache.get(0);
    }

    /** Takes the ad out of the cache. */
    protected synchronized void this__24(catch$switch item) {
        cache.remove(item);
    }

    /** Starts a new show. */
    protected void double__4() {
        native__4 = UUID.randomUUID().toString();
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
    public void this__6() {
        loading = false;
    }
}
