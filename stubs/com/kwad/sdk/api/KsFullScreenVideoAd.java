// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a full-screen video ad; shown, it reports at
// once as if played: video started, video ended, page dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The play config is not used by the stand-in. */
    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                l.onPageDismiss();
            }
        });
    }
}
