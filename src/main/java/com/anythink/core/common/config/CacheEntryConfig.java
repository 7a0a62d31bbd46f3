/*
 * Cache entry record holding a creation time, lifetime, level and retry count, where
 * isCacheExpired measures the entry's age against durationMillis.
 */
package com.anythink.core.common.config;

public final class CacheEntryConfig extends AbstractAdConfig {

    long createdAt;
    long durationMillis;

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    int cacheLevel;
    int retryCount;

    public final void setDurationMillis(long j) {
        durationMillis = j;
    }

    public final void setCreatedAt(long j) {
        this.createdAt = j;
    }

    public final void setCacheLevel(int i) {
        this.cacheLevel = i;
    }

    public final void setRetryCount(int i) {
        this.retryCount = i;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final boolean isCacheExpired() {
        // The comparison is strictly greater-than: createdAt 10000 with durationMillis 5000 is
        // still valid at 15000 and expired from 15001. Both fields default to 0, so an entry that
        // was never set reads as expired.
        return System.currentTimeMillis() - createdAt > durationMillis;
    }

    public final int getCacheLevel() {
        return cacheLevel;
    }

    @Override
    public final int getType() {
        return TYPE_THIRD;
    }
}
