// Stand-in for the Anythink mediation SDK (com.anythink): its ad event reports (obfuscated name);
// the stand-in reports them nowhere.
package com.anythink.core.common;

import app.ads.core.model.AdError;

public class import$switch {

    /** A load failed. */
    public static void this__5(TrackingInfo tracking, AdError error) {
    }

    /** A show failed. */
    public static void short__4(TrackingInfo tracking, AdError error) {
    }

    /** A show ended, with its times. */
    public static void this__22(TrackingInfo tracking, boolean skipped, long start, long end, long duration) {
    }

    /** A tracking request ended with the server's code and message. */
    public static void this__12(String type, int code, String message, String url, String extra,
                                String result, String reason) {
    }

    /** The ad closed. */
    public static void this__10(TrackingInfo tracking, boolean byUser) {
    }
}
