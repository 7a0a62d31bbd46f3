// Stand-in for Pangle (com.bytedance.sdk.openadsdk): a reward video ad; shown, it reports at once
// as if watched to the end: shown, video complete, reward granted, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandInAds;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String msg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
                l.onVideoComplete();
                // Verified is always true here, with a fixed amount and name; Pangle reports the
                // reward configured for the slot after its own check.
                l.onRewardVerify(true, 1, "reward", 0, "");
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                l.onAdClose();
            }
        });
    }
}
