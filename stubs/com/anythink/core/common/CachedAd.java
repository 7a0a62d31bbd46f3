// Stand-in for the Anythink mediation SDK (com.anythink): one cached ad of a placement: the ad, and
// how often it was shown.
package com.anythink.core.common;

import app.ads.model.AdDataHolder;

public class CachedAd {
    private final AdDataHolder ad;
    private int showCount;

    public CachedAd(AdDataHolder ad) {
        this.ad = ad;
    }

    /** The ad. */
    public AdDataHolder getAd() {
        return ad;
    }

    /** The ad's own object, behind the adapter. */
    public Object getAdObject() {
        return ad;
    }

    /** Show count. */
    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
