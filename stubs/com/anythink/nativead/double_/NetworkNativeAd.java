// Stand-in for the Anythink mediation SDK (com.anythink): a network's native ad object,
// which carries its tracking record.
package com.anythink.nativead.double_;

import com.anythink.core.common.TrackingInfo;

public class NetworkNativeAd {
    private TrackingInfo trackingInfo;

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }
}
