// Stand-in for the Anythink mediation SDK (com.anythink): a network's native ad object,
// which carries its tracking record.
package com.anythink.nativead.double_;

import com.anythink.core.common.catch$instanceof;

public class NetworkNativeAd {
    private catch$instanceof trackingInfo;

    public void setTrackingInfo(catch$instanceof trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public catch$instanceof getTrackingInfo() {
        return trackingInfo;
    }
}
