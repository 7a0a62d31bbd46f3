// Stand-in for the Anythink mediation SDK (com.anythink): the record of offers bound to a view;
// the stand-in keeps none.
package com.anythink.basead.render;

import android.content.Context;

import com.anythink.core.common.config.i;

public class BoundOfferRecord {
    private static final BoundOfferRecord INSTANCE = new BoundOfferRecord();

    public static BoundOfferRecord getInstance() {
        return INSTANCE;
    }

    /** The key of the ad's offer. */
    public static String getOfferKey(i adInfo) {
        return adInfo.c;
    }

    /** Records the offer of the key as bound. */
    public static void markBound(Context context, String key) {
    }
}
