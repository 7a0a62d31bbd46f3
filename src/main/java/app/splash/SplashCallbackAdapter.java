/*
 * Bridges a shown splash ad's listener events to a SplashLoadCallback and logs tracking events on
 * the way. Clicks, closes and impressions each log through the SDK helper, then forward an AdInfo
 * built from the same ad. A click also tears the ad down and detaches the callback, so later
 * events from that ad still log but reach no callback.
 */
package app.splash;

import android.content.Context;

import app.ads.splash.SplashAd;
import app.ads.splash.SplashAdListener;
import app.ads.model.AdBase;
import app.ads.model.AdInfo;
import com.anythink.core.common.TrackingInfo;
import com.anythink.core.common.AdTracker;
import com.anythink.core.common.adid.SdkConstants;

public final class SplashCallbackAdapter implements SplashAdListener {

    SplashAd ad;
    SplashLoadCallback callback;

    public SplashCallbackAdapter(SplashAd ad, SplashLoadCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final void onAdClicked() {
        if (ad != null && ad.getTrackingInfo() != null) {
            com.anythink.core.common.void_.SdkHelper.logEvent(ad.getTrackingInfo(),
                    SdkConstants.AdEvents.CLICK, SdkConstants.AdEvents.SUCCESS, "");
        }
        if (callback != null) {
            // notifyLoaded passes the click on as onAdClicked at most once per callback instance,
            // guarded by its notified flag.
            callback.notifyLoaded(AdInfo.fromAd(ad));
        }
        if (ad != null) {
            ad.cleanImpressionListener();
        }
        if (ad != null) {
            // The callback is nulled after this, so onAdClosed or onAdShown arriving later still
            // track the ad but skip the callback.
            ad.destory();
        }
        callback = null;
    }

    @Override
    public final void onDeeplinkCallback(boolean success) {
        if (callback != null) {
            callback.onDeeplinkCallback(AdInfo.fromAd(ad), success);
        }
    }

    @Override
    public final void onAdClosed() {
        if (this.ad != null) {
            TrackingInfo trackingInfo = this.ad.getTrackingInfo();
            // Close records the impression together with the ad's unit group info, then logs the
            // close event with the same tracking info.
            AdTracker.getInstance(com.anythink.core.common.short_.SdkRuntime.getInstance().getContext())
                    .trackImpression(trackingInfo, ad.getmUnitgroupInfo());
            com.anythink.core.common.void_.SdkHelper.logEvent(trackingInfo,
                    SdkConstants.AdEvents.CLOSE, SdkConstants.AdEvents.SUCCESS, "");
        }
        if (callback != null) {
            callback.onAdDismissed(AdInfo.fromAd(ad));
        }
    }

    @Override
    public final void onAdShown() {
        if (ad != null) {
            TrackingInfo trackingInfo = ad.getTrackingInfo();
            // Event code 6 is tracked for the shown ad, and the same tracking info is then logged
            // as an impression event.
            AdTracker.getInstance(com.anythink.core.common.short_.SdkRuntime.getInstance().getContext())
                    .trackEvent(6, trackingInfo);
            com.anythink.core.common.void_.SdkHelper.logEvent(trackingInfo,
                    SdkConstants.AdEvents.IMPRESSION, SdkConstants.AdEvents.SUCCESS, "");
        }
        if (callback != null) {
            callback.onAdImpression(AdInfo.fromAd(ad));
        }
    }

    @Override
    public final void loadAd(Context context, AdBase entry) {
        if (callback != null) {
            // The listener's loadAd entry point is forwarded as onAdShown, passing the context and
            // entry through unchanged.
            callback.onAdShown(context, AdInfo.fromAd(ad), entry);
        }
    }
}
