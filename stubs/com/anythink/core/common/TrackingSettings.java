// Stand-in for the Anythink mediation SDK (com.anythink): its tracking settings (obfuscated name):
// the URL ad events are reported to (double__4).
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
