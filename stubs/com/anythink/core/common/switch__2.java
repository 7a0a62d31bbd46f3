// Stand-in for the Anythink mediation SDK (com.anythink): a loader of a placement's ad sources
// (obfuscated names): short__2 the loader, this__2 its answer.
package com.anythink.core.common;

import java.util.List;

import app.ads.core.cache.AdCacheEntry;

public interface switch__2 {

    interface short__2 {
        /** Whether this round bids. */
        void a(boolean bidding);

        /** Starts, answering to the callback. */
        void this__5(this__2 callback);
    }

    interface this__2 {
        /** All sources answered. */
        void a(String placementId);

        /** Sources that loaded, best first. */
        void a(String placementId, List<AdCacheEntry.AdInfo> sources);

        /** Sources that failed. */
        void this__5(String placementId, List<AdCacheEntry.AdInfo> sources);
    }
}
