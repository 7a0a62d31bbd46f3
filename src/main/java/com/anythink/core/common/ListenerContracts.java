/*
 * Groups two callback interfaces: one reports load results, fresh or cached, or a failure message;
 * the other starts a load and reports the outcome.
 */
package com.anythink.core.common;

import app.ads.core.cache.AdCacheEntry;

import java.util.List;

public final class ListenerContracts {

    public interface LoadCallback {
        void onSuccess(String placementId, List<AdCacheEntry.AdInfo> adInfos);

        void onCachedSuccess(String placementId, List<AdCacheEntry.AdInfo> adInfos);

        void onFailure(String message);
    }

    public interface ConfigListener {
        void load(LoadCallback callback);

        void onResult(boolean fromCache);
    }
}
