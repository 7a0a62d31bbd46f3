// Stand-in for the Anythink (TopOn) mediation SDK (com.anythink): what its stand-in ads report. A
// request with a placement id fills with the stand-in's own placeholder ad; an empty id gets no
// fill (see standin.StandInAds).
package com.anythink.core.api;

import app.ads.core.model.AdError;
import app.ads.model.AdDataHolder;
import app.ads.model.AdInfo;
import standin.StandInAds;

public final class ATStandIn {
    /** Network firm id of the stand-in's own ads (no mediated network). */
    public static final int NETWORK_FIRM_ID = 0;

    private ATStandIn() {
    }

    public static AdInfo adInfo() {
        return new AdInfo(NETWORK_FIRM_ID, "Anythink stand-in", 0, 0, 0);
    }

    /** The stand-in's own ad of a format ("1": reward video), or null when it has none. */
    public static AdDataHolder createAd(String format) {
        return "1".equals(format) ? new ATStandInRewardVideoAd() : null;
    }

    public static AdError noFill() {
        return new AdError("4001", "no fill", String.valueOf(StandInAds.NO_FILL), StandInAds.NO_FILL_MSG);
    }
}
