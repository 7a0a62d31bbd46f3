/*
 * Loads ads through TTAdSdk. Every entry point except loadBannerAd first calls ensureSdkInit,
 * which initializes the SDK on demand from the request's platform key and id; a failure is
 * reported as ERROR_CODE_9998. Native and interstitial requests are passed to format-specific
 * loaders, picked by flags in the request's app-key JSON. Splash and draw-video requests call
 * TTAdNative directly, report request, load-time and error dots through createReportBuilder and
 * sendReport, and on an SDK error move to AdManager when request.hasNextConfig() is true. Results
 * reach the callback, sink or handler with an AdTraceInfo from buildReport.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.toutiao.loader.FullScreenVideoAdLoader;
import com.to.adsdk.toutiao.loader.NativeExpressAdLoader;
import com.to.adsdk.toutiao.loader.NativeFeedAdLoader;
import com.to.adsdk.toutiao.loader.RewardVideoAdLoader;
import com.to.adsdk.toutiao.loader.InteractionExpressAdLoader;
import com.to.adsdk.draw.TtDrawAdWrap;
import com.to.adsdk.splash.TtSplashAdWrap;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.DeviceInfo;

import app.activity.ActivityStackManager;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 穿山甲广告加载
 */
public class TTAdLoader extends BaseAdLoader {
    public static final String TAG = "TTAdLoader";

    /**
     * Holder is only initialized on the first getInstance call, and class initialization then
     * creates the single instance safely across threads.
     */
    static final class Holder {
        static final TTAdLoader INSTANCE = new TTAdLoader();
    }

    public static TTAdLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Construction calls TTAdSdk.getAdManager() to log the SDK version, before ensureSdkInit has
     * run.
     */
    private TTAdLoader() {
        Logger.debug("ToSdk", TAG, "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
    }

    @Override
    public void loadNativeAd(Context context, AdRequest request, AdLoadCallback callback) {
        // A null request returns without calling the callback; a failed SDK init reports the
        // config error.
        if (request == null) {
            return;
        }
        // The platform key is used as the app id and the platform id as the app name.
        if (!ensureSdkInit(request.getPlatformKey(), request.getPlatformId())) {
            Logger.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (callback != null) {
                callback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildReport(request.getRequestId(), request.getAdUnitId(), request.getSlotId()));
            }
            return;
        }
        // Only the value 1 picks the express loader. For example, '{"isExpressAd":1}' gives 1,
        // while '{"isExpressAd":2}', a missing key (optInt returns 0), an empty string or
        // malformed JSON all leave 0 and pick the feed loader.
        int renderType = 0;
        String extraString = request.getAppKey();
        if (!TextUtils.isEmpty(extraString)) {
            try {
                final JSONObject extraObject = new JSONObject(extraString);
                renderType = extraObject.optInt("isExpressAd") == 1 ? 1 : 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (renderType == 1) {
            NativeExpressAdLoader adLoader2 = new NativeExpressAdLoader(context, request, callback);
            adLoader2.loadAd();
        } else {
            NativeFeedAdLoader adLoader = new NativeFeedAdLoader(context, request, callback);
            adLoader.loadAd();
        }
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest request, AdLoadCallback callback) {
        if (request == null) {
            return;
        }
        if (!ensureSdkInit(request.getPlatformKey(), request.getPlatformId())) {
            Logger.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (callback != null) {
                callback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildReport(request.getRequestId(), request.getAdUnitId(), request.getSlotId()));
            }
            return;
        }
        // extraObject stays null for an empty or malformed app key, which sends the request to the
        // interaction express loader.
        JSONObject extraObject = null;
        String extraString = request.getAppKey();
        if (!TextUtils.isEmpty(extraString)) {
            try {
                extraObject = new JSONObject(extraString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For example, '{"isFullScreenVideo":1}' picks the full-screen video loader, and any other
        // value picks the interaction loader.
        if (extraObject != null && extraObject.optInt("isFullScreenVideo") == 1) {
            FullScreenVideoAdLoader adLoader2 = new FullScreenVideoAdLoader(context, request, callback);
            adLoader2.loadAd();
        } else {
            InteractionExpressAdLoader adLoader = new InteractionExpressAdLoader(context, request, callback);
            adLoader.loadAd();
        }
    }

    @Override
    public void loadSplashAd(@NonNull Activity activity, @NonNull AdRequest request, ViewGroup container, AdEventSink eventSink) {
        // The null check stays despite @NonNull, because the annotation does not stop callers from
        // passing null.
        if (request == null) {
            return;
        }
        if (!ensureSdkInit(request.getPlatformKey(), request.getPlatformId())) {
            Logger.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (eventSink != null) {
                eventSink.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildReport(request.getRequestId(), request.getAdUnitId(), request.getSlotId()));
            }
            return;
        }
        // The unit id becomes the AdSlot code id. The slot id is what goes into traces as the
        // platform.
        final String adUnitId = request.getAdUnitId();
        final String adPlatform = request.getSlotId();
        final String adTraceId = request.getRequestId();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(activity);
        // Per the AdSlot API, the request's ad mode and priority are passed as the accepted image
        // width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.getAdMode(), request.getPriority())
                .build();
        Logger.info("ToSdk", TAG, "开始加载 开屏广告", adUnitId);
        // onAdRequest fires before the SDK call, so the sink sees the request before any listener
        // result.
        if (eventSink != null) {
            eventSink.onAdRequest(buildReport(adTraceId, adUnitId, adPlatform));
        }
        // Load time is measured from here. For example, a start at 1000 and a load at 1850 reports
        // 850 ms.
        final long beginTime = System.currentTimeMillis();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            @MainThread
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadSplashAd onAdError", code, message, adUnitId);
                // The error report uses channel "10" and the raw SDK error code.
                reportLoadError("10", request, code);
                if (request.hasNextConfig()) {
                    // With another config left, the same activity, container and sink go to
                    // AdManager.showBannerAd, so the next source's result reaches this sink.
                    // Otherwise the sink gets a type 3 error carrying the SDK's own code and
                    // message.
                    AdManager.getInstance().showBannerAd(activity, request, container, eventSink);
                } else if (eventSink != null) {
                    eventSink.onAdError(new AdLoadError(3, String.valueOf(code), message),
                            buildReport(adTraceId, adUnitId, adPlatform));
                }
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.info("ToSdk", TAG, "loadSplashAd onSplashAdLoad");
                if (eventSink != null) {
                    // The TTSplashAd is wrapped together with the sink, so the wrapper can send
                    // its later events to that sink. The load time is reported after the sink has
                    // been notified.
                    eventSink.onAdLoaded(new TtSplashAdWrap(request, ad, eventSink),
                            buildReport(adTraceId, adUnitId, adPlatform));
                }
                reportLoadTime("10", request,
                        (System.currentTimeMillis() - beginTime));
            }

            @Override
            @MainThread
            public void onTimeout() {
                // This runs when the 5000 ms passed to loadSplashAd runs out. It reports
                // ERROR_TIMEOUT (-9999) and "time out". Unlike onError, it never moves to the next
                // config.
                Logger.error("ToSdk", TAG, "loadSplashAd onTimeout");
                if (eventSink != null) {
                    eventSink.onAdError(new AdLoadError(1, String.valueOf(ERROR_TIMEOUT), MSG_TIME_OUT),
                            buildReport(adTraceId, adUnitId, adPlatform));
                }
                reportLoadError("10", request, ERROR_TIMEOUT);
            }
        }, 5000);//超时时间，单位毫秒
        // The request dot is sent after loadSplashAd has been called, with channel "10".
        reportEvent("9000000038", "10", request);
    }

    @Override
    public void loadBannerAd(Context context, AdRequest request, AdLoadCallback callback) {
        // Banner ads are not implemented here. With another config the request goes to
        // AdManager.requestAd; otherwise the callback gets ERROR_NOT_IMPLEMENTED. This path never
        // calls ensureSdkInit.
        String adTraceId = request.getRequestId();
        String adUnitId = request.getAdUnitId();
        String adPlatform = request.getSceneId();
        String adPlatformId = request.getSlotId();
        Logger.debug("ToSdk", TAG, "loadBannerAd", "no implementation", adPlatform, adUnitId);
        if (request.hasNextConfig()) {
            AdManager.getInstance().requestAd(context, request, callback);
        } else if (callback != null) {
            callback.onAdError(new AdLoadError(1, String.valueOf(ERROR_NOT_IMPLEMENTED), MSG_NOT_IMPLEMENTED),
                    buildReport(adTraceId, adUnitId, adPlatformId));
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, AdRequest request, AdLoadCallback callback) {
        if (request == null) {
            return;
        }
        if (!ensureSdkInit(request.getPlatformKey(), request.getPlatformId())) {
            Logger.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (callback != null) {
                callback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildReport(request.getRequestId(), request.getAdUnitId(), request.getSlotId()));
            }
            return;
        }
        // Only the SDK init check happens here; the loading itself and all callbacks belong to
        // RewardVideoAdLoader.
        RewardVideoAdLoader adLoader = new RewardVideoAdLoader(context, request, callback);
        adLoader.loadAd();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdRequest request, AdHandler adHandler) {
        if (request == null) {
            return;
        }
        if (!ensureSdkInit(request.getPlatformKey(), request.getPlatformId())) {
            Logger.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (adHandler != null) {
                adHandler.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildReport(request.getRequestId(), request.getAdUnitId(), request.getSlotId()));
            }
            return;
        }
        final String adUnitId = request.getAdUnitId();
        final String adPlatform = request.getSlotId();
        final String adTraceId = request.getRequestId();
        // The express view is sized to the whole screen in dp, images are accepted at 640x320, and
        // only one ad is asked for.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth),
                        ScreenUtils.pxToDpRounded(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        final long beginTime = System.currentTimeMillis();
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.error("ToSdk", TAG, "loadDrawVideoAd onAdError", code, msg, adUnitId);
                // Draw-video dots use channel "15". An SDK error with another config left moves to
                // AdManager.loadNativeAd; otherwise the handler gets a type 3 error with the SDK's
                // code and message.
                TTAdLoader.this.reportLoadError("15", request, code);
                if (request.hasNextConfig()) {
                    AdManager.getInstance().loadNativeAd(context, request, adHandler);
                } else if (adHandler != null) {
                    adHandler.onAdError(new AdLoadError(3, String.valueOf(code), msg),
                            buildReport(adTraceId, adUnitId, adPlatform));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                TTNativeExpressAd ad = null;
                // Only the first ad in the list is used. A null or empty list gives ERROR_AD_EMPTY
                // with no load-time dot and no move to the next config.
                if (ttNativeExpressAds != null && !ttNativeExpressAds.isEmpty()) {
                    ad = ttNativeExpressAds.get(0);
                }
                if (ad == null) {
                    if (adHandler != null) {
                        adHandler.onAdError(new AdLoadError(1, String.valueOf(ERROR_AD_EMPTY), MSG_AD_EMPTY),
                                buildReport(adTraceId, adUnitId, adPlatform));
                    }
                    return;
                }
                // Load time is reported only when an ad was actually returned, and before the
                // handler is told.
                TTAdLoader.this.reportLoadTime("15", request,
                        (System.currentTimeMillis() - beginTime));
                if (adHandler != null) {
                    adHandler.onDrawAdLoaded(new TtDrawAdWrap(ad, request));
                }
            }
        });
        // The request dot is sent after loadExpressDrawFeedAd has been called.
        reportEvent("9000000038", "15", request);
    }

    private boolean initSdk(String appId, String appName) {
        // If either value is empty, TTAdSdk.init is never called and the caller reports a config
        // error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            return false;
        }
        Logger.debug("ToSdk", TAG, "initTTAdSdk start", appId, appName);
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)//锁屏是否允许展示广告
                .debug(Logger.isEnabled())
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build();
        // The SDK is initialized with the application from ActivityStackManager, not with the
        // caller's context. The method returns true once init has been called, without reading
        // isInitSuccess afterward.
        TTAdSdk.init(ActivityStackManager.getApplication(), config);
        Logger.debug("ToSdk", TAG, "initTTAdSdk end");
        return true;
    }

    /**
     * The init-success check comes first, so initSdk runs only while the SDK reports itself not
     * initialized, and calls after a successful init skip it.
     */
    private boolean ensureSdkInit(String appId, String appName) {
        //ToSDK需要初始化TTAdSdk
        boolean inited = TTAdSdk.isInitSuccess();
        if (!inited) {
            inited = initSdk(appId, appName);
        }
        return inited;
    }

    /**
     * Every report carries "15" in the manufacturer field, plus extra and channel. Request fields
     * are added only for a non-null request, and the builder comes back unbuilt so callers can add
     * fields.
     */
    public DeviceInfo.DeviceInfoBuilder createReportBuilder(String extra, String channel, AdRequest request) {
        DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder()
                .withNetwork(extra)
                .withUserAgent(channel)
                .withManufacturer("15");
        if (request != null) {
            builder.withAppVersion(request.getRequestId())
                    .withBrand(request.getAdUnitId())
                    .withResolution(request.getSceneId())
                    .withTimezone(request.getSlotId());
        }
        return builder;
    }

    public void reportEvent(String extra, String channel, AdRequest request) {
        DeviceInfo deviceInfo = createReportBuilder(extra, channel, request).build();
        sendReport(deviceInfo);
    }

    public void reportLoadError(String channel, AdRequest request, int errorCode) {
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder("9000000040", channel, request);
        // The error code goes into the channel field as a string. For example, onTimeout passes
        // ERROR_TIMEOUT, which is sent as "-9999".
        builder.withChannel(String.valueOf(errorCode));
        DeviceInfo deviceInfo = builder.build();
        sendReport(deviceInfo);
    }

    /**
     * The duration is added on top of the shared fields from createReportBuilder.
     */
    public void reportLoadTime(String channel, AdRequest request, long loadTimeMillis) {
        DeviceInfo deviceInfo = createReportBuilder("9000000039", channel, request)
                .withDurationMillis(loadTimeMillis)
                .build();
        sendReport(deviceInfo);
    }

    /**
     * This is static, so code outside an instance can call it too. Every trace has source "15",
     * and the unit id is stored as the source ad id.
     */
    public static AdTraceInfo buildReport(String adTraceId, String adUnitId, String adPlatform) {
        AdTraceInfo traceInfo = new AdTraceInfo.Builder()
                .setAdSource("15")
                .setAdTraceId(adTraceId)
                .setAdSourceAdId(adUnitId)
                .setAdPlatform(adPlatform)
                .build();
        return traceInfo;
    }
}
