/*
 * Process-wide singleton that decides whether an ad is still inside its impression or click
 * cooldown, using last-event times per key held in two concurrent maps. Each check adds the
 * entry's interval to the recorded time for its key. The ad counts as capped while that sum is at
 * or after the current time.
 */
package com.anythink.core.common;

import app.ads.core.cache.AdCacheEntry;

import java.util.concurrent.ConcurrentHashMap;

public final class FrequencyCapManager {

    /**
     * Keyed by AdInfo.key; the values are epoch milliseconds, compared against
     * System.currentTimeMillis.
     */
    ConcurrentHashMap<String, Long> impressionTimes = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, Long> clickTimes = new ConcurrentHashMap<>();

    private static FrequencyCapManager instance;

    private FrequencyCapManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized FrequencyCapManager getInstance() {
        if (instance == null) {
            instance = new FrequencyCapManager();
        }
        return instance;
    }

    private void putImpressionTime(String cacheKey, long time) {
        impressionTimes.put(cacheKey, time);
    }

    private void putClickTime(String cacheKey, long time) {
        clickTimes.put(cacheKey, time);
    }

    /**
     * Example: with the last impression at 1,000,000 ms and an interval of 30,000, the ad is
     * capped until 1,030,000. An interval of 0 turns capping off. With no recorded time the base
     * is 0, so the ad is capped only if the interval alone reaches the current epoch time.
     */
    public final boolean isImpressionCapped(AdCacheEntry.AdInfo adInfo) {

        if (adInfo.impressionInterval == 0) {
            return false;
        }
        long cappedTime;
        if (impressionTimes.get(adInfo.key) != null) {
            cappedTime = impressionTimes.get(adInfo.key) + adInfo.impressionInterval;

        } else {
            cappedTime = 0 + adInfo.impressionInterval;
        }
        return cappedTime >= System.currentTimeMillis();
    }

    /**
     * Applies the same rule as isImpressionCapped, using clickInterval and clickTimes.
     */
    public final boolean isClickCapped(AdCacheEntry.AdInfo adInfo) {

        if (adInfo.clickInterval == 0) {
            return false;
        }
        long cappedTime;
        if (clickTimes.get(adInfo.key) != null) {
            cappedTime = clickTimes.get(adInfo.key) + adInfo.clickInterval;

        } else {
            cappedTime = 0 + adInfo.clickInterval;
        }
        return cappedTime >= System.currentTimeMillis();
    }

}
