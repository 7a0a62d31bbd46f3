/*
 * Keeps one process-wide store of data keyed by placement id. Cache entries sit in a concurrent
 * map that is read and written without locking. Attribute maps are guarded by the instance lock.
 * Attribute reads hand back copies, while writes store the given map itself.
 */
package com.anythink.core.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {

    private static CacheManager instance;
    private ConcurrentHashMap<String, CacheEntry> cacheEntries = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, Map<String, Object>> attributes = new ConcurrentHashMap<String, Map<String, Object>>(3);

    private CacheManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling first at the same
     * time cannot each build one.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Returns a fresh copy so callers can change it without touching stored state; an unknown
     * placement yields an empty map, never null.
     */
    public final synchronized Map<String, Object> getAttributes(String placementId) {
        HashMap<String, Object> safeAttributes = new HashMap<String, Object>(2);
        if (attributes != null) {
            Map<String, Object> result = attributes.get(placementId);
            if (result != null) {
                safeAttributes.putAll(result);
            }
        }
        return safeAttributes;
    }

    public final CacheEntry getEntry(String placementId) {
        return cacheEntries.get(placementId);
    }

    public final void putEntry(String placementId, CacheEntry entry) {
        cacheEntries.put(placementId, entry);
    }

    /**
     * A null map is ignored and leaves earlier attributes in place; otherwise the caller's map
     * replaces the stored one as is.
     */
    public final synchronized void putAttributes(String placementId, Map<String, Object> map) {
        if (map == null) {
            return;
        }
        attributes.put(placementId, map);
    }

    /**
     * Creates the placement's inner map on first use, then sets one key; it holds the same lock as
     * the other attribute methods because the inner HashMap is not thread-safe.
     */
    private synchronized void putAttribute(String placementId, String currency, Object value) {
        if (attributes == null) {
            attributes = new ConcurrentHashMap<String, Map<String, Object>>(6);
        }
        Map<String, Object> currencyMap = attributes.get(placementId);
        if (currencyMap == null) {
            currencyMap = new HashMap<String, Object>(2);
            attributes.put(placementId, currencyMap);
        }
        currencyMap.put(currency, value);
    }
}
