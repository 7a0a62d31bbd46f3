package com.lanlevio.cleaner.function;

import android.app.Activity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventReporter;
import com.to.base.common.TimedCache;

import app.activity.config.AdConfig;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialAd;

/**
 * Interstitial on the main screen's tab changes, under the remote interstitial config: while it
 * is on, every fallbackCount-th change to another tab loads and shows one, at most countLimit a
 * day.
 */
public class InterstitialAdManager {
    private static final String KEY_SHOWN_TODAY = "sp_key_main_interstitial_shown";
    private final Activity activity;
    private int lastPosition = -1;
    private int changeCount;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void showAd(int position) {
        // The pager reports a settled page more than once; only a change of tab counts.
        if (position == lastPosition) {
            return;
        }
        lastPosition = position;
        if (!AdConfig.isInterstitialEnabled() || ++changeCount < AdConfig.getInterstitialFallbackCount()
                || TimedCache.getTimedInt(KEY_SHOWN_TODAY, 0) >= AdConfig.getInterstitialCountLimit()) {
            return;
        }
        changeCount = 0;
        AdParams adParams = new AdParams.Builder()
                .setAdSource(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .build();
        AdManager.getInstance().loadInterstitialAd(activity, adParams, new AdEventReporter() {
            @Override
            public void onBannerFailed(InterstitialAd ad, AdTraceInfo adTraceInfo, boolean isDirect) {
                if (!activity.isFinishing()) {
                    ad.show(activity);
                }
            }

            @Override
            public void onBannerLoaded(AdTraceInfo adTraceInfo) {
                TimedCache.putTimed(KEY_SHOWN_TODAY, TimedCache.getTimedInt(KEY_SHOWN_TODAY, 0) + 1);
            }
        });
    }
}
