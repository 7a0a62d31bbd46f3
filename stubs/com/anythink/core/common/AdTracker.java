// Stand-in for the Anythink mediation SDK (com.anythink): its event tracker; the stand-in reports
// the events nowhere.
package com.anythink.core.common;

import android.content.Context;

import app.ads.model.AdSourceInfo;

public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance(Context context) {
        return INSTANCE;
    }

    /** Event with its time. */
    public void trackEventAt(int event, TrackingInfo tracking, AdSourceInfo source, long time) {
    }

    /** Impression. */
    public void trackImpression(TrackingInfo tracking, AdSourceInfo source) {
    }

    /** Event. */
    public void trackEvent(int event, TrackingInfo tracking) {
    }
}
