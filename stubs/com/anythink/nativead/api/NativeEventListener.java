// Stand-in for the Anythink mediation SDK (com.anythink): a native ad's events: video
// progress, impression, video end, click, video start.
package com.anythink.nativead.api;

import app.ads.model.AdInfo;

public interface NativeEventListener {
    void onAdVideoProgress(ATNativeAdView view, int progress);

    void onAdImpressed(ATNativeAdView view, AdInfo info);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdClicked(ATNativeAdView view, AdInfo info);

    void onAdVideoStart(ATNativeAdView view);
}
