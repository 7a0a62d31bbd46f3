// Stand-in for the Anythink mediation SDK (com.anythink): the cache of offer creatives; the
// stand-in caches none.
package com.anythink.basead.format.cache;

import android.content.Context;

import com.anythink.core.common.config.AdSourceSelector;

public class AdCache {
    private static final AdCache INSTANCE = new AdCache();

    public static AdCache getInstance(Context context) {
        return INSTANCE;
    }

    public boolean hasCachedAd(AdSourceSelector offer, String cacheKey, String placementId) {
        return false;
    }
}
