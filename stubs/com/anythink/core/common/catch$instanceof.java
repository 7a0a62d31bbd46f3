// Stand-in for the Anythink mediation SDK (com.anythink): the tracking record of one ad (its
// obfuscated name); the stand-in keeps it and reports it nowhere.
package com.anythink.core.common;

public class catch$instanceof {
    /** Show id. */
    public String f;
    /** Scenario. */
    public String m;
    private String placementId;
    private String requestId;

    public void implements__6(String placementId) {
        this.placementId = placementId;
    }

    public void double__6(String requestId) {
        this.requestId = requestId;
    }

    /** Format. */
    public void catch__6(String format) {
    }

    /** Refresh flag. */
    public void short__6(String refresh) {
    }

    /** Timed out. */
    public void short__10(boolean timedOut) {
    }

    /** Placement id. */
    public String int__6() {
        return placementId;
    }

    /** Request id. */
    public String for__2() {
        return requestId;
    }

    /** Show id. */
    public void instanceof__3(String showId) {
        this.f = showId;
    }
}
