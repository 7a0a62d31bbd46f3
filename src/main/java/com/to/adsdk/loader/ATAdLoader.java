/*
 * Routes ad loads for the AT source and builds the reports and trace records that go with them.
 * Native, interstitial, banner and reward-video requests each go to a fresh format-specific loader
 * that is started at once. Draw-video requests are never loaded here: they pass to AdManager when
 * the request has another config, and otherwise fail with ERROR_NOT_IMPLEMENTED. buildRequest
 * fills a DeviceInfo builder that reportEvent, reportLoadError and reportLoadTime finish and hand
 * to sendReport. buildReport makes the AdTraceInfo that goes with each error.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.import_.loader.BannerAdLoader;
import com.to.adsdk.import_.loader.InterstitialAdLoader;
import com.to.adsdk.import_.loader.NativeAdLoader;
import com.to.adsdk.import_.loader.RewardVideoAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import app.ads.model.AdInfo;
import app.ads.model.AdLogger;
import app.ads.core.model.AdError;

/**
 * @Description: AT 广告加载
 */
public class ATAdLoader extends BaseAdLoader {
    public static final String TAG = "ATAdLoader";

    /**
     * Holder is only initialized on the first getInstance call, and JVM class initialization then
     * creates exactly one ATAdLoader, even when threads race.
     */
    static final class Holder {
        static final ATAdLoader INSTANCE = new ATAdLoader();
    }

    public static ATAdLoader getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void loadNativeAd(Context context, AdRequest request, AdLoadCallback callback) {
        // Each call builds a new loader and keeps no reference to it, so separate requests never
        // share loader state.
        NativeAdLoader adLoader = new NativeAdLoader(context, request, callback);
        adLoader.loadAd();
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest request, AdLoadCallback callback) {
        InterstitialAdLoader adLoader = new InterstitialAdLoader(context, request, callback);
        adLoader.loadAd();
    }

    @Override
    public void loadSplashAd(Activity activity, AdRequest request, ViewGroup container, AdEventSink eventSink) {
        // A null request returns without notifying eventSink, so the caller gets no error for it.
        if (request == null) {
            return;
        }
        SplashAdWrapper adLoader = new SplashAdWrapper(activity, request, container, eventSink);
        adLoader.loadAd();
    }

    @Override
    public void loadBannerAd(Context context, AdRequest request, AdLoadCallback callback) {
        BannerAdLoader adLoader = new BannerAdLoader(context, request, callback);
        adLoader.loadAd();
    }

    @Override
    public void loadRewardVideoAd(Context context, AdRequest request, AdLoadCallback callback) {
        RewardVideoAdLoader adLoader = new RewardVideoAdLoader(context, request, callback);
        adLoader.loadAd();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdRequest request, AdHandler adHandler) {
        String adTraceId = request.getRequestId();
        String adUnitId = request.getAdUnitId();
        String adScene = request.getSceneId();
        String adPlatform = request.getSlotId();
        Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "no implementation", adScene, adUnitId);
        // If another config remains, the same request and handler go to AdManager.loadNativeAd, so
        // the next source answers the handler. Otherwise the handler gets the "not implemented"
        // error.
        if (request.hasNextConfig()) {
            AdManager.getInstance().loadNativeAd(context, request, adHandler);
        } else if (adHandler != null) {
            // The error code is the string "-9995". The trace is built with a null AdInfo, so it
            // carries only scene, unit id, trace id and platform.
            adHandler.onAdError(new AdLoadError(1, String.valueOf(ATAdLoader.ERROR_NOT_IMPLEMENTED),
                            ATAdLoader.MSG_NOT_IMPLEMENTED),
                    buildReport(adTraceId, adUnitId, adPlatform, null));
        }
    }

    /**
     * Being private, the constructor runs only through Holder, so the SDK version is logged once
     * per process.
     */
    private ATAdLoader() {
        Logger.debug("ToSdk", TAG, "ATAdLoader", AdLogger.getSdkVersion());
    }

    /**
     * extra and channel are always set, along with the fixed "2". Request fields are added only
     * for a non-null request, and AdInfo fields only for a non-null adInfo. The builder comes back
     * unbuilt so callers can add fields first, as reportLoadError and reportLoadTime do.
     */
    public DeviceInfo.DeviceInfoBuilder buildRequest(String extra, String channel, AdRequest request, AdInfo adInfo) {
        DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder()
                .withNetwork(extra)
                .withImei("2")
                .withUserAgent(channel);
        if (request != null) {
            builder.withAppVersion(request.getRequestId())
                    .withLanguage(request.getAdUnitId())
                    .withResolution(request.getSceneId())
                    .withTimezone(request.getSlotId());
        }
        if (adInfo != null) {
            builder.withManufacturer(String.valueOf(adInfo.getAdType()))
                    .withBrand(adInfo.getAdSourceName())
                    .withSdkVersionCode(adInfo.getSdkVersionCode())
                    .withDensity((int)adInfo.getDuration());
        }
        return builder;
    }

    /**
     * N2 is written as the ad scene of every trace that buildReport makes.
     */
    private static final String N2 = "2";

    public void reportEvent(String extra, String channel, AdRequest request, AdInfo adInfo) {
        DeviceInfo deviceInfo = buildRequest(extra, channel, request, adInfo).build();
        sendReport(deviceInfo);
    }

    public void reportLoadError(String channel, AdRequest request, AdError adError) {
        // No AdInfo is passed here. The error code is added only when adError is non-null, and a
        // null adError still sends a report without it.
        DeviceInfo.DeviceInfoBuilder builder = buildRequest("9000000040", channel, request, null);
        if (adError != null) {
            builder.withModel(adError.getErrorCode());
        }
        DeviceInfo deviceInfo = builder.build();
        sendReport(deviceInfo);

    }

    /**
     * The duration is attached after the shared fields and before build().
     */
    public void reportLoadTime(String channel, AdRequest request, long loadTimeMillis, AdInfo adInfo) {
        DeviceInfo deviceInfo = buildRequest("9000000039", channel, request, adInfo)
                .withDurationMillis(loadTimeMillis)
                .build();
        sendReport(deviceInfo);
    }

    /**
     * Every trace carries scene N2, unit id, trace id and platform. A non-null adInfo also adds
     * its type as ad source, its source name as source ad id, and the AdInfo object itself.
     */
    public AdTraceInfo buildReport(String adTraceId, String adUnitId, String adPlatform, AdInfo adInfo) {
        AdTraceInfo.Builder builder = new AdTraceInfo.Builder()
                .setAdScene(N2)
                .setAdPlatformAdId(adUnitId)
                .setAdTraceId(adTraceId)
                .setAdPlatform(adPlatform);
        if (adInfo != null) {
            builder.setAdSource(String.valueOf(adInfo.getAdType()))
                    .setAdSourceAdId(adInfo.getAdSourceName())
                    .setAdInfo(adInfo);
        }

        return builder.build();
    }
}
