package implements_.implements_.int_.cache;

import app.ads.model.AdInfo;
import rewardvideo.ad.RewardVideoCallback;
import rewardvideo.ad.RewardVideoExtendedCallback;
import rewardvideo.listener.RewardVideoAd;
import rewardvideo.listener.RewardVideoListener;

/**
 * Passes the events of a showing reward video ad on to the placement's callback, under the
 * callback's names: play start as onAdLoaded, reward as onAdVideoStart (and onAdRewarded for an
 * extended callback), play end as onAdVideoComplete, close as onAdClosed.
 */
final class ShowCallback implements RewardVideoListener {
    final RewardVideoAd ad;
    final RewardVideoCallback listener;

    ShowCallback(RewardVideoAd ad, RewardVideoCallback listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdPlayStart() {
        if (listener != null) {
            listener.onAdLoaded(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onAdPlayEnd() {
        if (listener != null) {
            listener.onAdVideoComplete(AdInfo.fromAd(ad));
        }
    }

    @Override
    public void onDeeplinkCallback(boolean isSuccess) {
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed(AdInfo.fromAd(ad));
        }
        ad.clearImpressionListener();
    }

    @Override
    public void onAdRewardGranted() {
        if (listener == null) {
            return;
        }
        listener.onAdVideoStart(AdInfo.fromAd(ad));
        if (listener instanceof RewardVideoExtendedCallback) {
            ((RewardVideoExtendedCallback) listener).onAdRewarded(AdInfo.fromAd(ad), true);
        }
    }

    @Override
    public void onRewardVerified(String reward, String msg) {
    }
}
