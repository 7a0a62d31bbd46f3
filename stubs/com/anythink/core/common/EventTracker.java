// Stand-in for the Anythink mediation SDK (com.anythink): reports consent events (nowhere).
package com.anythink.core.common;

public class EventTracker {

    public static void recordEvent(int type, int uploadLevel, int euStatus, int reason) {
    }
}
