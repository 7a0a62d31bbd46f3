/*
 * Wraps a TTSplashAd that has already been loaded, so listeners are attached in the constructor
 * and show only places the ad's splash view in a container. Clicks, shows, skips and time-outs go
 * to the AdEventSink, with skip and time-out both ending as onAdDismissed. App download progress
 * attached to the ad is reported once on first activity, then on finish and install. All reports
 * go through AdDotHelper.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

public class TtSplashAdWrap extends SplashAdWrap {
    public static final String TAG = "TTSplashAdWrap";

    /**
     * Set by the first onDownloadActive so repeated progress callbacks report the download start
     * only once per wrapper.
     */
    private boolean downloadStarted;
    private TTSplashAd ad;
    private AdEventSink listener;

    public TtSplashAdWrap(AdRequest adRequest, TTSplashAd ad, AdEventSink listener) {
        super(adRequest);
        this.ad = ad;
        this.listener = listener;
        // Runs in the constructor, so the ad must not be null here or setListeners throws.
        setListeners();
    }

    private void setListeners() {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", TAG, "onDownloadActive");
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.info("ToSdk", TAG, "onDownloadFinished");
                reportEvent("9000000045");
            }

            @Override
            public void onIdle() {
                Logger.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.info("ToSdk", TAG, "onInstalled");
                reportEvent("9000000046");
            }
        });
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdClicked", i);
                if (listener != null) {
                    listener.onAdClicked(createAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdShow", i);
                if (listener != null) {
                    listener.onAdShown(createAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdSkip() {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdSkip");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdTimeOver");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }
        });
    }

    private AdTraceInfo createAdInfo() {
        // Unlike the other splash wrappers, trace info comes from a static TTAdLoader method.
        return TTAdLoader.buildReport(getAdSourceName(), getPlacementId(), getRequestId());
    }

    /**
     * Same report shape as the draw wrappers, with "10" and "15" as the fixed fields; the event
     * code arrives as type.
     */
    private void reportEvent(String type) {
        DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoBuilder()
            .withAppVersion(getAdUnitId())
            .withNetwork(type)
            .withUserAgent("10")
            .withManufacturer("15")
            .withBrand(getPlacementId())
            .withResolution(getAdSourceName())
            .withTimezone(getRequestId())
            .build();
        AdDotHelper.sendAdDot(deviceInfo);
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        // Each check records at most one error, so the sink gets a single onAdError or the view is
        // attached, never both.
        AdLoadError error = null;
        View view = null;
        if (!isValid()) {
            error = new AdLoadError(1, String.valueOf(-9992), "ad not ready");
        } else {
            view = ad.getSplashView();
            if (view == null || adContainer == null) {
                // A null view or a null container both give code -9994; e.g. a valid ad shown with
                // no container reports -9994, not -9992.
                error = new AdLoadError(1, String.valueOf(-9994), "ad view is null");
            }
        }
        if (error != null) {
            if (listener != null) {
                listener.onAdError(error, createAdInfo());
            }
        } else {
            // Clears the container first so the splash view is its only child.
            adContainer.removeAllViews();
            adContainer.addView(view);
        }
    }
}
