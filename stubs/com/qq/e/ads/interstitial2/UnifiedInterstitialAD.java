// Stand-in for GDT (com.qq.e): an interstitial (or full-screen) ad. It loads when the pos id is
// non-empty; shown, it reports at once as if seen: opened, exposure, then closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(posId)) {
                    loaded = true;
                    listener.onADReceive();
                } else {
                    listener.onNoAD(new AdError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG));
                }
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    /** 1: picture (2 would be video). */
    public int getAdPatternType() {
        return 1;
    }

    /**
     * The listener is dropped, so no video event ever reaches it, unlike GDT, which reports a
     * video interstitial's events to it.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        if (!isValid()) {
            return;
        }
        shown = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        // Closed arrives on the next post, not when the user shuts the ad as in GDT.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }
}
