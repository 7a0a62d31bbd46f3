package app.ads.interstitial.api;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;

/**
 * Events of one interstitial of the Anythink mediation SDK (ExternalAdHandle).
 */
public interface AdEventListener2 {
    void onAdLoaded();

    void onAdLoadFail(AdError adError);

    void onAdClicked(AdInfo adInfo);

    void onAdShow(AdInfo adInfo);

    void onAdClose(AdInfo adInfo);

    void onAdVideoStart(AdInfo adInfo);

    void onAdVideoEnd(AdInfo adInfo);

    void onAdVideoError(AdError adError);
}
