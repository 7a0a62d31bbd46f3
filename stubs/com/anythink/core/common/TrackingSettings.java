// Stand-in for the Anythink mediation SDK (com.anythink): its tracking settings: the URL ad events
// are reported to (getTrackingUrl).
package com.anythink.core.common;

public class TrackingSettings {
    private final String url;

    public TrackingSettings(String url) {
        this.url = url;
    }

    public String getTrackingUrl() {
        return url;
    }
}
