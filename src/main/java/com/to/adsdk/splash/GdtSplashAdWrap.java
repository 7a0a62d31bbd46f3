/*
 * Wraps a GDT SplashAD whose listener is created in the constructor, so every lifecycle event is
 * routed from the start. loadAd only fetches; show then places the ad into a container. Loaded,
 * shown, clicked and dismissed events go to the AdEventSink with trace info, and load duration,
 * shows, clicks, requests and errors are reported through GdtAdLoader. When no ad is returned, the
 * request moves on to its next config through AdManager.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.Logger;

public class GdtSplashAdWrap extends SplashAdWrap {
    private static final String TAG = "GDTSplashAdWrap";

    private AdEventSink listener;
    private SplashAD ad;
    /**
     * Kept for the GdtAdLoader reports and for the fallback in onNoAD, which passes the same
     * request on.
     */
    private final AdRequest adRequest;

    public GdtSplashAdWrap(Activity activity, AdRequest adRequest, ViewGroup adContainer, AdEventSink listener) {
        super(adRequest);
        this.adRequest = adRequest;
        this.listener = listener;
        // Taken at construction, not in loadAd, so the duration reported on load covers everything
        // from building the wrapper to onADLoaded; e.g. built at 1000 ms and loaded at 1450 ms
        // reports 450.
        final long startTime = System.currentTimeMillis();
        ad = new SplashAD(activity, getPlacementId(), new SplashADListener() {
            @Override
            public void onADClicked() {
                Logger.debug("ToSdk", TAG, "onADClicked");
                if (GdtSplashAdWrap.this.listener != null) {
                    GdtSplashAdWrap.this.listener.onAdClicked(createAdInfo());
                }
                GdtAdLoader.getInstance().reportSdkEvent("9000000042", "10", adRequest);
            }

            @Override
            public void onADDismissed() {
                Logger.debug("ToSdk", TAG, "onADDismissed");
                if (GdtSplashAdWrap.this.listener != null) {
                    GdtSplashAdWrap.this.listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onADExposure() {
                Logger.debug("ToSdk", TAG, "onADExposure");
            }

            @Override
            public void onADPresent() {
                Logger.debug("ToSdk", TAG, "onADPresent");
                if (GdtSplashAdWrap.this.listener != null) {
                    GdtSplashAdWrap.this.listener.onAdShown(createAdInfo());
                }
                GdtAdLoader.getInstance().reportSdkEvent("9000000041", "10", adRequest);
            }

            @Override
            public void onADTick(long l) {
                Logger.debug("ToSdk", TAG, "onADTick", l);
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportError("10", adRequest, adError);
                // Falls back through AdManager.showBannerAd while the request has another config.
                // The sink gets onAdError only once none remains.
                if (adRequest.hasNextConfig()) {
                    AdManager.getInstance().showBannerAd(activity, adRequest, adContainer, GdtSplashAdWrap.this.listener);
                } else {
                    if (GdtSplashAdWrap.this.listener != null && adError != null) {
                        GdtSplashAdWrap.this.listener.onAdError(new AdLoadError(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), createAdInfo());
                    }
                }
            }

            @Override
            public void onADLoaded(long l) {
                Logger.debug("ToSdk", TAG, "onADLoaded", l);
                if (GdtSplashAdWrap.this.listener != null) {
                    // Hands the sink this wrapper so it can later call show on it.
                    GdtSplashAdWrap.this.listener.onAdLoaded(GdtSplashAdWrap.this, createAdInfo());
                }
                GdtAdLoader.getInstance().reportDuration("10", adRequest, System.currentTimeMillis() - startTime);
            }
        });
    }

    /**
     * The trace info is rebuilt from source name, placement and request id on each event rather
     * than cached.
     */
    private AdTraceInfo createAdInfo() {
        return GdtAdLoader.getInstance().buildErrorInfo(getAdSourceName(), getPlacementId(), getRequestId());
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    /**
     * Requests the ad without displaying it; the result arrives through onADLoaded or onNoAD. The
     * sink is told of the request after the fetch has been started.
     */
    public void loadAd() {
        Logger.info("ToSdk", TAG, "开始加载 开屏广告", getRequestId(), getPlacementId());
        ad.fetchAdOnly();
        if (listener != null) {
            listener.onAdRequest(createAdInfo());
        }
        GdtAdLoader.getInstance().reportSdkEvent("9000000038", "10", adRequest);
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        // A null or finishing activity makes show return with no callback at all.
        if (activity != null && !activity.isFinishing()) {
            // Otherwise a missing ad is reported to the sink as error type 1 with code -9992.
            if (isValid()) {
                ad.showAd(adContainer);
            } else {
                if (listener != null) {
                    listener.onAdError(new AdLoadError(1, String.valueOf(-9992), "ad not ready"), createAdInfo());
                }
            }
        }
    }
}
