/*
 * Holds one ad request with the time it was wrapped and treats it as valid for one hour from that
 * moment; CACHE_DURATION_MS is 3,600,000 ms. The four getters each read one field of the request
 * and return null when no request is held.
 */
package com.to.adsdk.cache;

import com.to.adsdk.AdRequest;

/**
 * 支持时效的广告缓存基类
 */
public abstract class ExpiringAdCache {

    /**
     * 缓存有效期 1小时
     */
    private static final int CACHE_DURATION_MS = 1000 * 60 * 60;
    protected AdRequest ad;
    private long loadTime;

    public ExpiringAdCache(AdRequest ad) {
        this.ad = ad;
        loadTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        return System.currentTimeMillis() - loadTime < CACHE_DURATION_MS;
    }

    public String getAdUnitId() {
        return ad == null ? null : ad.getRequestId();
    }

    public String getAdSourceName() {
        return ad == null ? null : ad.getSceneId();
    }

    public String getRequestId() {
        return ad == null ? null : ad.getSlotId();
    }

    public String getPlacementId() {
        return ad == null ? null : ad.getAdUnitId();
    }

    /**
     * A null argument is ignored. Otherwise the incoming request is passed the current one through
     * copyFrom before it takes over. loadTime is not reset, so the hour still counts from
     * construction.
     */
    public void replaceAd(AdRequest ad) {
        if (ad == null) return;
        if (this.ad != null) {
            ad.copyFrom(this.ad);
        }
        this.ad = ad;
    }
}
