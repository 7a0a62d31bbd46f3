// Stand-in for the Anythink mediation SDK (com.anythink): the record of shown ads; the stand-in
// keeps no record.
package com.anythink.core.common;

import android.content.Context;

public class ShowRecord {
    private static final ShowRecord INSTANCE = new ShowRecord();

    public static ShowRecord getInstance() {
        return INSTANCE;
    }

    /** An ad of the placement was shown. */
    public void onShown(Context context, CachedAd item) {
    }

    /** The shown ad kept for the placement, or null. */
    public CachedAd getShownAd(Context context, String placementId) {
        return null;
    }

    /** Records a show of the ad for the request. */
    public void recordShow(String placementId, String requestId, CachedAd item) {
    }
}
