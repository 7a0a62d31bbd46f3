// Stand-in for the Anythink mediation SDK (com.anythink): small helpers: the show id, the scenario
// check, and event logging (to nowhere).
package com.anythink.core.common.void_;

import com.anythink.core.common.TrackingInfo;

public class SdkHelper {

    /** The id of one show of the request's ad. */
    public static String makeShowId(String placementId, String requestId, long time) {
        return placementId + "_" + requestId + "_" + time;
    }

    /** The id of one request of the placement. */
    public static String makeRequestId(android.content.Context context, String placementId, String unitId, int format, int retry) {
        return placementId + "_" + unitId + "_" + format + "_" + retry + "_" + System.currentTimeMillis();
    }

    /** Whether the scenario id is usable: non-empty, letters and digits only. */
    public static boolean isValidScenario(String scenario) {
        return scenario != null && !scenario.isEmpty() && scenario.matches("[A-Za-z0-9]+");
    }

    /** Logs an ad event. */
    public static void logEvent(TrackingInfo tracking, String action, String result, String extra) {
    }
}
