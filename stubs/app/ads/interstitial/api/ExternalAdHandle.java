package app.ads.interstitial.api;

import android.app.Activity;
import android.content.Context;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import app.ads.model.AdStatusInfo;
import standin.StandInAds;

/**
 * Stand-in for the interstitial of the Anythink mediation SDK, an outside ad SDK that is not
 * rebuilt: a placement id fills with a placeholder ad, an empty one gets no fill. Shown, the ad
 * reports as if played to the end: shown, video start, video end, then closed.
 */
public class ExternalAdHandle {
    private final String placementId;
    private AdEventListener2 listener;
    private AdInfo adInfo;
    private boolean loading;

    public ExternalAdHandle(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(AdEventListener2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loading = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (StandInAds.fills(placementId)) {
                    adInfo = new AdInfo(35, "Anythink", 0, 0, 0);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdLoadFail(new AdError(String.valueOf(StandInAds.NO_FILL),
                            StandInAds.NO_FILL_MSG, "", ""));
                }
            }
        });
    }

    public boolean isReady() {
        return adInfo != null;
    }

    public AdStatusInfo getAdStatus() {
        return new AdStatusInfo(loading, isReady(), adInfo);
    }

    public void showAd(Activity activity) {
        final AdInfo shown = adInfo;
        adInfo = null;
        if (shown == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(shown);
                    listener.onAdVideoStart(shown);
                    listener.onAdVideoEnd(shown);
                    listener.onAdClose(shown);
                }
            }
        });
    }
}
