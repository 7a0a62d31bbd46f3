// Stand-in for the Anythink mediation SDK (com.anythink): the store of won offers; the stand-in
// keeps none.
package com.anythink.core.common;

import android.content.Context;

public class WonOfferStore {
    private static final WonOfferStore INSTANCE = new WonOfferStore();

    public static WonOfferStore getInstance() {
        return INSTANCE;
    }

    /** Keeps a won offer of the ad source. */
    public static void keepWonOffer(Context context, String adSourceId, String offer) {
    }

    /** Keeps an offer. */
    public static void keepOffer(String id, String offer) {
    }

    /** Drops the won offer once it is bound to a view. */
    public static void dropWonOffer(Context context, String offer) {
    }
}
