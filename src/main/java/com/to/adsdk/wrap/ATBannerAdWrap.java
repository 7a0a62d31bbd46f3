/*
 * Wraps an ATBannerView as a cached ad and turns banner lifecycle steps into analytics events and
 * callbacks. Each step sends numbered events through ATAdLoader with the fixed type "12". It then
 * calls a BannerCallbackAdapter method on the listener and, for the two report methods, the
 * AdCallback inherited from AdViewWrap. Validity comes from the view's own ad status, not the
 * inherited one-hour window.
 */
package com.to.adsdk.wrap;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.ATAdLoader;
import com.to.base.common.Logger;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import app.ads.model.AdStatusInfo;

public class ATBannerAdWrap extends AdViewWrap<ATBannerView> {
    private static final String TAG = "ATBannerAdWrap";

    public ATBannerAdWrap(Context context, ATBannerView bannerView, AdRequest ad) {
        super(context, bannerView, ad);
    }

    @Override
    public boolean isValid() {
        if (view != null) {
            AdStatusInfo adStatusInfo = view.checkAdStatus();
            if (adStatusInfo != null) {
                return adStatusInfo.isReady();
            }
        }
        return false;
    }

    public void reportLoadSuccess(AdTraceInfo report, AdInfo adInfo) {
        // Event 9000000041 is sent here and again at the end of show, each time with the given
        // AdInfo.
        trackEvent("9000000041", adInfo);
        if (listener != null) {
            listener.onBannerLoaded(report);
        }
        notifyAdLoaded(report);
    }

    public void reportLoadFailure(AdTraceInfo report, AdInfo adInfo) {
        trackEvent("9000000043", adInfo);
        if (listener != null) {
            listener.onBannerRequest(report);
        }
        notifyAdClosed();
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.destroy();
        }
        //销毁后延迟 1 秒回调 onBannerRemoved
        if (listener != null) {
            // new Handler() binds to the calling thread's Looper, so destroy must run on a thread
            // that has one. The listener call fires one second later with a report built without
            // AdInfo.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.info("ToSdk", TAG, "onBannerRemoved", getPlacementId());
                    listener.onBannerImpression(buildAdInfo(null));
                }
            }, 1000L);
        }
    }

    public void showAd(AdError adError, AdTraceInfo info) {
        if (listener != null) {
            listener.onBannerSwitched(new AdLoadError(adError), info);
        }
    }

    public void show(AdTraceInfo report, AdInfo adInfo) {
        if (listener != null) {
            listener.onBannerPrepared(report);
        }
        // The new random request ID stays on the request, so every later trackEvent call also
        // carries it.
        ad.setRequestId(AdDotHelper.createRandomKey());
        trackEvent("9000000038", null);
        trackEvent("9000000039", adInfo);
        trackEvent("9000000041", adInfo);
    }

    public void reportDisplayFailure(AdTraceInfo report, AdInfo adInfo) {
        trackEvent("9000000042", adInfo);
        if (listener != null) {
            listener.onBannerClick(report);
        }
        notifyAdFailed(report);
    }

    public void load(AdError adError, AdTraceInfo info) {
        if (listener != null) {
            listener.onBannerReplaced(new AdLoadError(adError), info);
        }
        // The current request ID is saved and put back after reporting. Only the event and the
        // load error below see the temporary random key.
        String requestId = ad.getRequestId();
        ad.setRequestId(AdDotHelper.createRandomKey());
        trackEvent("9000000038", null);
        ATAdLoader.getInstance().reportLoadError("12", ad, adError);
        ad.setRequestId(requestId);
    }

    public void trackEvent(String id, AdInfo adInfo) {
        // Every event shares type "12" and the current request, so whatever request ID is set on
        // it at call time is what gets reported.
        ATAdLoader.getInstance().reportEvent(id, "12", ad, adInfo);
    }

    private AdTraceInfo buildAdInfo(AdInfo adInfo) {
        // Passes the three inherited getters in order, which read the request's getRequestId,
        // getAdUnitId and getSlotId values. Each is null when no request is held.
        AdTraceInfo report = ATAdLoader.getInstance().buildReport(getAdUnitId(), getPlacementId(), getRequestId(), adInfo);
        return report;
    }

}
