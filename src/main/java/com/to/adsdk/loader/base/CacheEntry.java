/*
 * Holds a cached ad through a soft reference together with its trace info and creation time, so
 * the collector may clear the ad while the entry remains and getAd then returns null.
 */
package com.to.adsdk.loader.base;

import java.lang.ref.SoftReference;

import app.ad.AdTraceInfo;

public class CacheEntry<T> {
    public SoftReference<T> softAd;
    public AdTraceInfo adListener;
    public long createTime;

    public CacheEntry(T softAd, AdTraceInfo adListener) {
        this.softAd = new SoftReference<>(softAd);
        this.adListener = adListener;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * 缓存对象
     */
    protected T getAd() {
        if (softAd != null) {
            return softAd.get();
        }
        return null;
    }

}
