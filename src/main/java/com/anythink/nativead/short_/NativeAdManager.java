package com.anythink.nativead.short_;

import android.content.Context;

import com.anythink.core.common.catch$instanceof;
import com.anythink.core.common.catch$switch;
import com.anythink.core.common.CacheEntry;
import com.anythink.core.common.import__2;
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
     * Returns the cached ad only when both of its parts have the expected native types, otherwise
     * null.
     */
    public final catch$switch implements__5(String value) {
        catch$switch cachedAd = com.anythink.core.common.this__2.this__5().this__7(short__4, implements__4);
        if (cachedAd != null && cachedAd.void__4() instanceof com.anythink.nativead.double_.NetworkNativeAd
                && cachedAd.import__4() instanceof com.anythink.nativead.double_.short_.NativeAdAdapter) {
            catch$instanceof trackingInfo = cachedAd.import__4().getTrackingInfo();
            // The tracking object is changed and re-stored on both the ad and the cache, so later
            // reads see the new value.
            trackingInfo.m = value;
            ((com.anythink.nativead.double_.NetworkNativeAd) cachedAd.void__4()).setTrackingInfo(trackingInfo);
            com.anythink.core.common.this__2.this__5().this__12(implements__4, trackingInfo.for__2(), cachedAd);
            return cachedAd;
        }
        return null;
    }

    @Override
    public final import__2 short__8(AbstractPlacementConfig config) {
        // Throws ClassCastException for any config not built by this__10.
        NativeLoadConfig holder = (NativeLoadConfig) config;
        NativeRequestLoader adapter = new NativeRequestLoader(holder.double__4);
        adapter.byte__2 = holder.catch__4;
        return adapter;
    }

    @Override
    public final void this__29(AbstractPlacementConfig config) {
        NativeLoadCallback callback = ((NativeLoadConfig) config).catch__4;
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public final void this__30(AbstractPlacementConfig config, AdError adError) {
        NativeLoadCallback callback = ((NativeLoadConfig) config).catch__4;
        if (callback != null) {
            callback.onLoadFailed(adError);
        }
    }

    private static void short__6(NativeLoadConfig holder) {
        NativeLoadCallback callback = holder.catch__4;
        if (callback != null) {
            callback.onLoaded();
        }
    }

    // Returns the registered instance for the key, creating and registering a new one if none of this type exists.
    public static NativeAdManager this__9(Context context, String key) {
        // A different type registered under the same key is replaced, not reused.
        CacheEntry entry = CacheManager.getInstance().getEntry(key);
        if (entry == null || !(entry instanceof NativeAdManager)) {
            entry = new NativeAdManager(context, key);
            CacheManager.getInstance().putEntry(key, entry);
        }
        return (NativeAdManager) entry;
    }

    /**
     * The holder is rebuilt on every call, so each load reports to its own callback.
     */
    public final void this__10(Context context, NativeLoadCallback callback) {
        NativeLoadConfig holder = new NativeLoadConfig();
        holder.double__4 = context;
        holder.catch__4 = callback;
        super.this__8(short__4, "0", implements__4, holder);
    }

    private static import__2 this__11(NativeLoadConfig holder) {
        NativeRequestLoader adapter = new NativeRequestLoader(holder.double__4);
        adapter.byte__2 = holder.catch__4;
        return adapter;
    }

    private static void this__12(NativeLoadConfig holder, AdError adError) {
        NativeLoadCallback callback = holder.catch__4;
        if (callback != null) {
            callback.onLoadFailed(adError);
        }
    }

    public final void this__13(com.anythink.nativead.api.NativePlacementState info, String id) {
        // With no cache entry, info keeps its previous values.
        AdCacheEntry entry = AdCacheManager.getInstance(short__4).getEntry(id);
        if (entry != null) {
            // True only for status 1; any other status gives false.
            info.enabled = entry.getStatus() == 1;
            info.placementId = entry.getPlacementId();
        }
    }
}
