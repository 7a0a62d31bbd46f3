/*
 * Base for ad loaders: a subclass gets a placement's ad resources and source list, then reports a
 * sorted AdInfo list or an error text through LoadCallback.
 */
package app.ads.model;

import android.content.Context;

import java.util.List;

import app.ads.core.cache.AdCacheEntry;

public abstract class AdLoader {

    public interface LoadCallback {
        void onSuccess(List<AdCacheEntry.AdInfo> sortedAds);

        void onFailure(String error);
    }

    /**
     * Stays null until setRequestId is called; subclasses read it directly.
     */
    protected String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public abstract void loadAds(Context context, int adType, String placementId,
                                 List<AdCacheEntry.AdInfo> adResources,
                                 List<AdCacheEntry.AdInfo> adSourceListInfos,
                                 LoadCallback callback, long loadedTime);

    public abstract void handleAdResult(String instanceId, AdCacheEntry.AdInfo adInfo);
}
