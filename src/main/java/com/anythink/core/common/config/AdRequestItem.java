package com.anythink.core.common.config;

/**
 * One ad request as an ad source sees it: its format ("0" native, "1" reward, "2" banner,
 * "3" interstitial, "4" splash), banner size and how long a loaded ad may be cached.
 */
public class AdRequestItem extends AdBaseInfo {
    private final int format;
    private final String bannerSize;
    private final long cacheTime;

    public AdRequestItem(int format, String bannerSize, long cacheTime) {
        this.format = format;
        this.bannerSize = bannerSize;
        this.cacheTime = cacheTime;
    }

    public int getFormat() {
        return format;
    }

    public String getBannerSize() {
        return bannerSize;
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
