// Stand-in for the Anythink mediation SDK (com.anythink): the "close / not interested" event of a
// native ad (its obfuscated name).
package com.anythink.nativead.api;

import app.ads.model.AdInfo;

public interface implements__2 {
    void this__5(ATNativeAdView view, AdInfo info);
}
