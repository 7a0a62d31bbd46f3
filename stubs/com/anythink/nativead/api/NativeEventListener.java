// Stand-in for the Anythink mediation SDK (com.anythink): a native ad's events: video
// progress, impression, video end, click, video start.
package com.anythink.nativead.api;

import app.ads.model.AdInfo;

public interface NativeEventListener {
    void this__6(ATNativeAdView view, int progress);

    void short__5(ATNativeAdView view, AdInfo info);

    void short__4(ATNativeAdView view);

    void this__7(ATNativeAdView view, AdInfo info);

    void this__5(ATNativeAdView view);
}
