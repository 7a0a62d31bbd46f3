/*
 * Receives the lifecycle of one shown ActivityAd and, for each event, logs it, reports it to
 * tracking, then forwards it to the caller's listener as an AdInfo. onAdShow stamps start times
 * that onAdClose later uses to report how long the ad was displayed before releasing it. Clicks,
 * video start and end, deeplink results and show errors are forwarded the same way. A null ad
 * skips tracking everywhere, and in the close and video callbacks it also skips the listener call.
 */
package implements_.implements_.catch_.adapter;

import android.os.SystemClock;

import com.anythink.core.common.TrackingInfo;
import com.anythink.core.common.AdEventReporter;
import com.anythink.core.common.AdTracker;
import com.anythink.core.common.adid.SdkConstants;
import com.anythink.core.common.util.SdkUtil;

import ads.sdk.activity.base.ad.ActivityAd;
import ads.sdk.activity.base.ad.AdStateCallback;
import ads.sdk.activity.listener.AdEventListener2;
import ads.sdk.activity.listener.DeeplinkAdListener;
import app.ads.core.model.AdError;
import app.ads.model.AdErrorFactory;
import app.ads.model.AdInfo;

public final class TrackingShowCallback implements AdStateCallback {

    // Both set when the ad is shown; used on close to report how long it was displayed.
    long startTimeMillis;
    /**
     * Elapsed realtime is kept alongside wall-clock time because its difference stays correct even
     * if the device clock changes while the ad is displayed.
     */
    long startElapsedRealtime;

    AdEventListener2 listener;
    ActivityAd ad;

    public TrackingShowCallback(ActivityAd ad, AdEventListener2 listener) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public final void onAdClose() {
        ActivityAd ad = this.ad;
        if (ad == null) return;

        TrackingInfo trackingInfo = ad.getTrackingInfo();

        SdkUtil.logEvent(trackingInfo, SdkConstants.AdEvents.CLICK, SdkConstants.AdEvents.SUCCESS, "");

        long startTimeMillis = this.startTimeMillis;
        // startTimeMillis stays 0 until onAdShow runs, so a display duration is reported only for
        // ads that were actually shown.
        if (startTimeMillis != 0L) {
            // Example: shown at elapsed 10,000 ms and closed at 25,000 ms, so 15,000 ms is
            // reported as the display time.
            AdEventReporter.reportShowEnd(trackingInfo,
                    false,
                    startTimeMillis,
                    System.currentTimeMillis(),
                    SystemClock.elapsedRealtime() - startElapsedRealtime);
        }

        AdEventReporter.reportClose(trackingInfo, false);

        // The ad is released before the listener hears of the close; any exception is swallowed so
        // that onAdClosed still fires.
        try {
            ad.clearImpressionListener();
            ad.destory();
        } catch (Throwable ignore) {
        }

        AdEventListener2 l = this.listener;
        if (l != null) {
            l.onAdClosed(AdInfo.fromAd(ad));
        }
    }

    @Override
    public final void onAdShow() {
        // The times are set before anything else, even when ad is null, so a later close measures
        // from this point.
        startTimeMillis = System.currentTimeMillis();
        startElapsedRealtime = SystemClock.elapsedRealtime();

        ActivityAd ad = this.ad;
        if (ad != null) {
            TrackingInfo info = ad.getTrackingInfo();
            SdkUtil.logEvent(info, SdkConstants.AdEvents.CLOSE,
                    SdkConstants.AdEvents.SUCCESS, "");
            // The callback holds no context of its own, so tracking uses the one from SdkRuntime.
            AdTracker.getInstance(com.anythink.core.common.short_.SdkRuntime.getInstance().getContext())
                    .trackImpression(info, this.ad.getmUnitgroupInfo());
        }
        AdEventListener2 l = this.listener;
        if (l != null) l.onAdShown(AdInfo.fromAd(this.ad));
    }

    @Override
    public final void onAdClick() {
        ActivityAd ad = this.ad;
        if (ad != null) {
            TrackingInfo info = ad.getTrackingInfo();
            SdkUtil.logEvent(info, SdkConstants.AdEvents.IMPRESSION,
                    SdkConstants.AdEvents.SUCCESS, "");
            AdTracker.getInstance(com.anythink.core.common.short_.SdkRuntime.getInstance().getContext())
                    .trackEvent(6, info);
        }
        AdEventListener2 l = this.listener;
        if (l != null) l.onAdClicked(AdInfo.fromAd(this.ad));
    }

    @Override
    public final void onDeeplinkCallback(boolean success) {
        AdEventListener2 l = this.listener;
        // Only listeners that also implement DeeplinkAdListener receive deeplink results; nothing
        // is tracked for this event.
        if (l != null && l instanceof DeeplinkAdListener) {
            ((DeeplinkAdListener) l).onDeeplinkCallback(AdInfo.fromAd(ad), success);
        }
    }

    @Override
    public final void onVideoEnd() {
        ActivityAd ad = this.ad;
        if (ad == null) return;

        TrackingInfo trackingInfo = ad.getTrackingInfo();
        // Unlike onAdClose, a video end reports no duration and leaves the ad alive.
        AdTracker.getInstance(com.anythink.core.common.short_.SdkRuntime.getInstance().getContext())
                .trackEvent(9, trackingInfo);

        AdEventListener2 l = this.listener;
        if (l != null) {
            l.onAdEnded(AdInfo.fromAd(ad));
        }
    }

    @Override
    public final void onVideoStart() {
        ActivityAd ad = this.ad;
        if (ad == null) return;

        TrackingInfo trackingInfo = ad.getTrackingInfo();
        AdTracker.getInstance(com.anythink.core.common.short_.SdkRuntime.getInstance().getContext())
                .trackEvent(8, trackingInfo);

        AdEventListener2 l = this.listener;
        if (l != null) {
            l.onAdStarted(AdInfo.fromAd(ad));
        }
    }

    @Override
    public final void onAdError(String errorCode, String errorMsg) {
        // Every show error is wrapped under code "4006" with the network's own code and message.
        // It is reported to tracking only when an ad exists, and the listener, if set, is always
        // told.
        AdError adError = AdErrorFactory.create("4006",
                errorCode, errorMsg);
        if (this.ad != null) {
            AdEventReporter.reportShowFail(ad.getTrackingInfo(), adError);
        }
        AdEventListener2 l = this.listener;
        if (l != null) l.onAdError(adError);
    }
}
