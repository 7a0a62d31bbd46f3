// Stand-in for the Anythink mediation SDK (com.anythink): a loader of a placement's ad sources:
// Loader the loader, Callback its answer.
package com.anythink.core.common;

import java.util.List;

import app.ads.core.cache.AdCacheEntry;

public interface SourceLoader {

    interface Loader {
        /** Whether this round bids. */
        void setBidding(boolean bidding);

        /** Starts, answering to the callback. */
        void start(Callback callback);
    }

    interface Callback {
        /** All sources answered. */
        void onFinished(String placementId);

        /** Sources that loaded, best first. */
        void onSourcesLoaded(String placementId, List<AdCacheEntry.AdInfo> sources);

        /** Sources that failed. */
        void onSourcesFailed(String placementId, List<AdCacheEntry.AdInfo> sources);
    }
}
