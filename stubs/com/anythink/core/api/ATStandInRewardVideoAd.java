// Stand-in for the Anythink mediation SDK (com.anythink): the stand-in's own reward video ad, in
// place of a network adapter. Shown, it reports at once as if watched to the end: showed, play
// start, play end, reward granted, then closed.
package com.anythink.core.api;

import android.app.Activity;

import rewardvideo.listener.RewardVideoAd;
import rewardvideo.listener.RewardVideoListener;
import standin.StandInAds;

public class ATStandInRewardVideoAd extends RewardVideoAd {

    @Override
    public void show(Activity activity) {
        final RewardVideoListener listener = showListener;
        if (listener == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
                listener.onAdPlayStart();
                listener.onAdPlayEnd();
                listener.onAdRewardGranted();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
