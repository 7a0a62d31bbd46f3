/*
 * Manages a native ad placement on top of CacheEntry, with one instance per key kept in the
 * CacheManager registry through getInstance. load wraps the caller's context and callback in a
 * NativeLoadConfig and starts the inherited load. The overrides createLoader, answerFromCache and
 * failRequest cast the config they receive back to NativeLoadConfig and pass outcomes to its
 * callback when that callback is non-null. getCachedAd hands out an already shown native ad with
 * its scenario updated, and fillPlacementState copies cached placement status into a caller's
 * object.
 */
package com.anythink.nativead.short_;

import android.content.Context;

import com.anythink.core.common.TrackingInfo;
import com.anythink.core.common.CachedAd;
import com.anythink.core.common.CacheEntry;
import com.anythink.core.common.PlacementLoader;
import com.anythink.core.common.AbstractPlacementConfig;
import com.anythink.core.common.CacheManager;
import com.anythink.nativead.api.NativeLoadCallback;

import app.ads.core.cache.AdCacheEntry;
import app.ads.core.cache.AdCacheManager;
import app.ads.core.model.AdError;

public class NativeAdManager extends CacheEntry {
    public static final String class__2 = "this";

    private NativeAdManager(Context context, String key) {
        super(context, key);
    }

    /**
     * Returns the ShowRecord ad only when it is a NetworkNativeAd backed by a NativeAdAdapter, and
     * otherwise returns null; before returning, it writes the caller's scenario into the adapter's
     * tracking info, sets that info on the ad object and records a show under its request id.
     */
    public final CachedAd getCachedAd(String scenario) {
        CachedAd cachedAd = com.anythink.core.common.ShowRecord.getInstance().getShownAd(appContext, adPlacementId);
        if (cachedAd != null && cachedAd.getAdObject() instanceof com.anythink.nativead.double_.NetworkNativeAd
                && cachedAd.getAd() instanceof com.anythink.nativead.double_.short_.NativeAdAdapter) {
            TrackingInfo trackingInfo = cachedAd.getAd().getTrackingInfo();
            trackingInfo.scenario = scenario;
            ((com.anythink.nativead.double_.NetworkNativeAd) cachedAd.getAdObject()).setTrackingInfo(trackingInfo);
            com.anythink.core.common.ShowRecord.getInstance().recordShow(adPlacementId, trackingInfo.getRequestId(), cachedAd);
            return cachedAd;
        }
        return null;
    }

    @Override
    public final PlacementLoader createLoader(AbstractPlacementConfig config) {
        // Throws ClassCastException for any config not built by load.
        NativeLoadConfig holder = (NativeLoadConfig) config;
        // The loader receives the context passed to load, not the manager's appContext.
        NativeRequestLoader adapter = new NativeRequestLoader(holder.context);
        adapter.callback = holder.callback;
        return adapter;
    }

    @Override
    public final void answerFromCache(AbstractPlacementConfig config) {
        NativeLoadCallback callback = ((NativeLoadConfig) config).callback;
        // load does not check its callback, so a null callback is allowed, and in that case no
        // outcome is reported.
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public final void failRequest(AbstractPlacementConfig config, AdError adError) {
        NativeLoadCallback callback = ((NativeLoadConfig) config).callback;
        if (callback != null) {
            callback.onLoadFailed(adError);
        }
    }

    /**
     * Same null-guarded onLoaded dispatch as answerFromCache, but it takes the typed config
     * directly.
     */
    private static void notifyLoaded(NativeLoadConfig holder) {
        NativeLoadCallback callback = holder.callback;
        if (callback != null) {
            callback.onLoaded();
        }
    }

    // Returns the registered instance for the key, creating and registering a new one if none of this type exists.
    public static NativeAdManager getInstance(Context context, String key) {
        CacheEntry entry = CacheManager.getInstance().getEntry(key);
        // An entry of another CacheEntry subtype under the same key is replaced rather than
        // reused, so the cast below cannot fail.
        if (entry == null || !(entry instanceof NativeAdManager)) {
            entry = new NativeAdManager(context, key);
            CacheManager.getInstance().putEntry(key, entry);
        }
        return (NativeAdManager) entry;
    }

    public final void load(Context context, NativeLoadCallback callback) {
        NativeLoadConfig holder = new NativeLoadConfig();
        holder.context = context;
        holder.callback = callback;
        // The load runs with the manager's appContext and adPlacementId; the caller's context
        // travels only inside the config.
        super.startLoad(appContext, "0", adPlacementId, holder);
    }

    /**
     * Static twin of the createLoader override, building the same loader from an already typed
     * config.
     */
    private static PlacementLoader createLoader(NativeLoadConfig holder) {
        NativeRequestLoader adapter = new NativeRequestLoader(holder.context);
        adapter.callback = holder.callback;
        return adapter;
    }

    private static void notifyLoadFailed(NativeLoadConfig holder, AdError adError) {
        NativeLoadCallback callback = holder.callback;
        if (callback != null) {
            callback.onLoadFailed(adError);
        }
    }

    public final void fillPlacementState(com.anythink.nativead.api.NativePlacementState info, String id) {
        AdCacheEntry entry = AdCacheManager.getInstance(appContext).getEntry(id);
        if (entry != null) {
            // enabled is true only when the status is 1, so a status of 0 or 2 gives false; with
            // no cached entry for id, info keeps its earlier values.
            info.enabled = entry.getStatus() == 1;
            info.placementId = entry.getPlacementId();
        }
    }
}
