/*
 * Shows a rewarded video in one of two modes. Built with a RewardAdBase, show runs bindAdListener
 * on the UI thread, which starts the ad and relays its seven callbacks to a
 * RewardVideoCallbackAdapter. Built with an InterstitialAd, show hands the call to that
 * interstitial instead, and no reward events are relayed. Each incoming event reaches the listener
 * method named in its body below, so a subclass must override that method. closeNotified lets the
 * close event reach the listener at most once per object.
 */
package ads.reward.callback;

import android.app.Activity;

import ads.interstitial.InterstitialAd;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.void_.reward.RewardAdBase;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class RewardVideoAd {
    private static final String TAG = "ToRewardVideoAd2";
    private InterstitialAd delegate; //代替激励视频展示的插屏对象
    /**
     * Null in delegate mode.
     */
    private RewardAdBase ad;
    /**
     * Null in delegate mode; the interstitial's own adapter gets its events then.
     */
    private RewardVideoCallbackAdapter listener;
    /**
     * Never reset, so one object reports close at most once, even across several shows.
     */
    private boolean closeNotified = false;
    private boolean usingDelegate = false;

    public RewardVideoAd(RewardAdBase ad, RewardVideoCallbackAdapter listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Leaves ad and listener null. If the delegate is also null, show skips the delegate branch
     * and then stops at the null-ad check.
     */
    public RewardVideoAd(InterstitialAd delegate){
        this.usingDelegate = true;
        this.delegate = delegate;
    }

    /**
     * Must run on the UI thread; starts playback and installs the relay in one call.
     */
    private void bindAdListener(Activity activity){
        ad.showAd(activity, new RewardVideoCallback() {
            @Override
            public void onReward(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onReward");
                if (null != listener) {
                    // The reward event reaches the listener as onPlayStart.
                    listener.onPlayStart(adTraceInfo);
                }
            }

            @Override
            public void onPlayClicked(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (null != listener) {
                    listener.onPlayClicked(adTraceInfo);
                }
            }

            @Override
            public void onShow(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onAdShow");
                if (null != listener) {
                    listener.onVideoStart(adTraceInfo);
                }
            }

            @Override
            public void onClosed(AdTraceInfo adTraceInfo) {
                // Repeated close events after the first are dropped silently.
                if (!closeNotified) {
                    closeNotified = true;
                    Logger.debug("ToSdk", TAG, "onRewardedVideoAdClosed");
                    if (null != listener) {
                        // The close event reaches the listener as onShow.
                        listener.onShow(adTraceInfo);
                    }
                }
            }

            @Override
            public void onPlayStart(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (null != listener) {
                    // The play-start event reaches the listener as onClosed.
                    listener.onClosed(adTraceInfo);
                }
            }

            @Override
            public void onPlayEnd(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (null != listener) {
                    // The play-end event reaches the listener as onReward.
                    listener.onReward(adTraceInfo);
                }
            }

            @Override
            public void onPlayFailed(AdTraceInfo adTraceInfo, AdLoadError error) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (null != listener) {
                    listener.onPlayFailed(adTraceInfo, error);
                }
            }
        });
    }

    /**
     * Returns nothing. In delegate mode the interstitial's boolean is dropped, so a null activity
     * fails without any sign.
     */
    public void show(final Activity activity) {
        if(this.usingDelegate && this.delegate != null){
            this.delegate.show(activity);
            return;
        }
        // A null activity or ad ends the call with nothing shown.
        if (null != activity && null != ad) {
            if (ThreadUtils.isMainThread()) {
                bindAdListener(activity);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdListener(activity);
                    }
                });
            }
        }
    }
}
