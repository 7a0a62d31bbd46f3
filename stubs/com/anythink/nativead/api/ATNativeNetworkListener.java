// Stand-in for the Anythink mediation SDK (com.anythink): the answer to a native ad load.
package com.anythink.nativead.api;

import app.ads.core.model.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
