// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a reward video ad; shown, it reports at once as
// if watched to the end: video started, video ended, reward verified, page dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The play config is not used by the stand-in. */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onRewardVerify();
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
