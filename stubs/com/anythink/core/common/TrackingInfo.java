// Stand-in for the Anythink mediation SDK (com.anythink): the tracking record of one ad; the
// stand-in keeps it and reports it nowhere.
package com.anythink.core.common;

public class TrackingInfo {
    /** Show id. */
    public String showId;
    /** Scenario. */
    public String scenario;
    private String placementId;
    private String requestId;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** Format. */
    public void setFormat(String format) {
    }

    /** Refresh flag. */
    public void setRefresh(String refresh) {
    }

    /** Timed out. */
    public void setTimedOut(boolean timedOut) {
    }

    /** Placement id. */
    public String getPlacementId() {
        return placementId;
    }

    /** Request id. */
    public String getRequestId() {
        return requestId;
    }

    /** Show id. */
    public void setShowId(String showId) {
        this.showId = showId;
    }
}
