/*
 * Looks up placement strategies in one process-wide map keyed by placement id. getEntry returns
 * null for a null or unknown id, because ConcurrentHashMap.get would throw on a null key.
 */
package app.ads.core.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the placement strategies (AdCacheEntry) by placement id.
 */
public class AdCacheManager {
    private static AdCacheManager instance;
    private final Map<String, AdCacheEntry> entries = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public AdCacheEntry getEntry(String placementId) {
        return placementId == null ? null : entries.get(placementId);
    }
}
