// Stand-in for the Anythink mediation SDK (com.anythink): its ad event reports; the stand-in
// reports them nowhere.
package com.anythink.core.common;

import app.ads.core.model.AdError;

public class AdEventReporter {

    /** A load failed. */
    public static void reportLoadFail(TrackingInfo tracking, AdError error) {
    }

    /** A show failed. */
    public static void reportShowFail(TrackingInfo tracking, AdError error) {
    }

    /** A show ended, with its times. */
    public static void reportShowEnd(TrackingInfo tracking, boolean skipped, long start, long end, long duration) {
    }

    /** A tracking request ended with the server's code and message. */
    public static void reportTrackingResult(String type, int code, String message, String url, String extra,
                                String result, String reason) {
    }

    /** The ad closed. */
    public static void reportClose(TrackingInfo tracking, boolean byUser) {
    }
}
