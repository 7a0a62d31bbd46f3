/*
 * Adapts interstitial-style callbacks to a RewardVideoCallbackAdapter. Each override runs the
 * superclass method first, then calls the matching delegate method, so the adapter's own handling
 * happens before forwarding. With a null delegate, only the superclass calls run.
 */
package ads.banner.forward;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialAd;
import ads.interstitial.InterstitialCallbackAdapter;
import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;

public class BannerCallbackForwarder extends InterstitialCallbackAdapter {
    /**
     * Target of every forwarded event; it may be null.
     */
    private RewardVideoCallbackAdapter delegate;

    public BannerCallbackForwarder(RewardVideoCallbackAdapter callback) {
        this.delegate = callback;
    }

    @Override
    public void onBannerLoaded(AdTraceInfo adInfo) {
        super.onBannerLoaded(adInfo);
        if (delegate != null) {
            delegate.onVideoStart(adInfo);
        }
    }

    @Override
    public void onBannerImpression(AdTraceInfo adInfo) {
        super.onBannerImpression(adInfo);
        // An impression is forwarded as two delegate events, show and then play start, in that
        // order.
        if (delegate != null) {
            delegate.onShow(adInfo);
            delegate.onPlayStart(adInfo);
        }
    }

    @Override
    public void onBannerRequest(AdTraceInfo adInfo) {
        super.onBannerRequest(adInfo);
        if (delegate != null) {
            // A request event reaches the delegate as onReward.
            delegate.onReward(adInfo);
        }
    }

    @Override
    public void onDismissed(AdTraceInfo adInfo) {
        super.onDismissed(adInfo);
        if (delegate != null) {
            delegate.onExtraEvent(adInfo);
        }
    }

    @Override
    public void onBannerClick(AdTraceInfo adInfo) {
        super.onBannerClick(adInfo);
        if (delegate != null) {
            delegate.onPlayClicked(adInfo);
        }
    }

    @Override
    public void onBannerFailed(InterstitialAd ad, AdTraceInfo adInfo, boolean skipped) {
        super.onBannerFailed(ad, adInfo, skipped);
        if (delegate != null) {
            // A new RewardVideoAd wrapping the interstitial ad is made on each call, so the
            // delegate receives its own ad type; the skipped flag passes through unchanged.
            delegate.onStateChange(new RewardVideoAd(ad), adInfo, skipped);
        }
    }

    @Override
    public void onBannerReplaced(AdLoadError le, AdTraceInfo adInfo) {
        super.onBannerReplaced(le, adInfo);
        if (delegate != null) {
            delegate.onEventError(le, adInfo);
        }
    }

    @Override
    public void onBannerClose(AdTraceInfo adInfo) {
        super.onBannerClose(adInfo);
        if (delegate != null) {
            delegate.onClosed(adInfo);
        }
    }

    @Override
    public void onVideoError(AdTraceInfo adInfo, AdLoadError le) {
        super.onVideoError(adInfo, le);
        if (delegate != null) {
            delegate.onPlayFailed(adInfo, le);
        }
    }
}
