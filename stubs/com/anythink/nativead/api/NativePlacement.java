// Stand-in for the Anythink mediation SDK (com.anythink): a native ad placement (ATNative's base):
// its status, and the loaded ad, handed out once.
package com.anythink.nativead.api;

import com.anythink.core.api.ATStandIn;

import app.ads.model.AdStatusInfo;

public abstract class NativePlacement {
    boolean loading;
    NativeAd loaded;

    /** checkAdStatus */
    public AdStatusInfo checkAdStatus() {
        return new AdStatusInfo(loading, loaded != null, loaded != null ? ATStandIn.adInfo() : null);
    }

    /** getNativeAd: the loaded ad, or null; each ad is handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
