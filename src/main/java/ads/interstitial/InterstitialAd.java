/*
 * Wraps a full-screen ad so a caller can show it from any thread and get its six callback events
 * through an optional InterstitialCallbackAdapter. show checks that both the activity and the ad
 * are present, then runs showAd on the UI thread, either at once or by posting it. showAd starts
 * the ad with a callback that logs each event and forwards it to the listener method of the same
 * name. With no listener, events are only logged.
 */
package ads.interstitial;

import android.app.Activity;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.fullscreen.BaseFullScreenAd;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class InterstitialAd {
    private static final String TAG = "ToInterstitialAd";
    /**
     * The ad to display; if it is null, show returns false and nothing runs.
     */
    private BaseFullScreenAd ad;
    /**
     * May be null; every relayed event checks it before forwarding.
     */
    private InterstitialCallbackAdapter listener;
    public InterstitialAd(BaseFullScreenAd ad, InterstitialCallbackAdapter listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Must run on the UI thread, which show arranges; the anonymous callback lives as long as the
     * ad keeps it.
     */
    private void showAd(Activity activity) {
        Logger.debug("ToSdk", TAG, "showInterstitialAd");
        ad.show(activity, new InterstitialCallback() {
            @Override
            public void onBannerLoaded(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdShow");
                // Lets a wrapper built with a null listener still show the ad without failing on
                // each event.
                if (null != listener) {
                    listener.onBannerLoaded(adTraceInfo);
                }
            }

            @Override
            public void onBannerImpression(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdClose");
                if (null != listener) {
                    listener.onBannerImpression(adTraceInfo);
                }
            }

            @Override
            public void onBannerRequest(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdVideoEnd");
                if (null != listener) {
                    listener.onBannerRequest(adTraceInfo);
                }
            }

            @Override
            public void onBannerClick(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdClicked");
                if (null != listener) {
                    listener.onBannerClick(adTraceInfo);
                }
            }

            @Override
            public void onBannerClose(AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdVideoStart");
                if (null != listener) {
                    listener.onBannerClose(adTraceInfo);
                }
            }

            @Override
            public void onVideoError(AdTraceInfo adTraceInfo, AdLoadError error) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdVideoError");
                if (null != listener) {
                    listener.onVideoError(adTraceInfo, error);
                }
            }
        });
    }

    /**
     * Returns true once the display has been started or queued, not once the ad is on screen. When
     * ThreadUtils.isMainThread() reports true, showAd runs inline; otherwise it is posted.
     */
    public boolean show(final Activity activity) {
        if (null != activity && null != ad) {
            if (ThreadUtils.isMainThread()) {
                showAd(activity);
            } else {
                // Activity.runOnUiThread only queues the work from a background thread, so show
                // returns true before showAd has run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity);
                    }
                });
            }
            return true;
        }
        // A null activity or ad gives false, and no callback fires.
        return false;
    }
}
