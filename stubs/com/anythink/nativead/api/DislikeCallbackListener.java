// Stand-in for the Anythink mediation SDK (com.anythink): the "close / not interested" event of a
// native ad.
package com.anythink.nativead.api;

import app.ads.model.AdInfo;

public interface DislikeCallbackListener {
    void onAdCloseButtonClick(ATNativeAdView view, AdInfo info);
}
