/*
 * Adapts a second ad network's SDK, KsAdSDK, to the loader contract as a lazily created singleton.
 * Splash, interstitial, reward and draw-video loads first make sure the SDK is initialised, and
 * success is cached in a static flag. They then parse the ad unit id as a number and reject 0 as a
 * config error. Splash, interstitial and reward are handed to wrapper loaders. Draw-video is
 * driven here through the SDK's load manager, with request, duration and error reports. Banner and
 * native are not implemented: they forward to the ad manager while another config remains and
 * report -9995 otherwise. Error trace info is tagged source "28".
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.import_.kuaishou.KsInterstitialAdLoader;
import com.to.adsdk.import_.kuaishou.KsRewardAdLoader;
import com.to.adsdk.draw.KsDrawAdWrap;
import com.to.adsdk.splash.KsSplashAdWrap;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

import app.activity.ActivityStackManager;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdLoader extends BaseAdLoader {
    public final static String SDK_NAME = "KSAdLoader";

    /**
     * The flag is static and set only on success, so a failed attempt is retried on the next load,
     * and once it is true the reflection below is skipped.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    static final class InstanceHolder {
        static final KsAdLoader INSTANCE = new KsAdLoader();
    }

    private boolean ensureInitialized(final String platformKey) {
        if (initialized.get()) {
            return true;
        } else {
            try {
                Class<?> clsSdk = Class.forName("com.kwad.sdk.api.KsAdSDK");
                // Reads the SDK's private static "sInited" field and expects an AtomicBoolean, so
                // that an initialisation done elsewhere in the process is detected instead of
                // repeated. A missing class or field, or a different field type, ends in the catch
                // below and returns false.
                Field configKey = clsSdk.getDeclaredField("sInited");
                configKey.setAccessible(true);

                boolean inited = ((AtomicBoolean) configKey.get(null)).get();
                if (!inited) {
                    Application application = ActivityStackManager.getApplication();
                    // Initialises the SDK only when it is not already initialised, using the
                    // application from the activity stack and this request's platform key.
                    inited = initKsSdk(application, platformKey);
                }
                if (inited) {
                    initialized.set(true);
                }
                return inited;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static KsAdLoader getInstance() {
        return KsAdLoader.InstanceHolder.INSTANCE;
    }

    /**
     * For example, "12345" gives 12345. Non-numeric text or null throws NumberFormatException and
     * gives 0. Callers treat 0 as a bad config, so a literal "0" is rejected the same way.
     */
    public long parseAdId(String adUnitId) {
        try {
            return Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public DeviceInfo.DeviceInfoBuilder createReportBuilder(final String action, final String scene, final AdRequest adRequest) {
        DeviceInfo.DeviceInfoBuilder builder = (new DeviceInfo.DeviceInfoBuilder())
                .withNetwork(action)
                .withUserAgent(scene)
                .withManufacturer("28");
        if (adRequest != null) {
            builder
                    .withAppVersion(adRequest.getRequestId())
                    .withBrand(adRequest.getAdUnitId())
                    .withResolution(adRequest.getSceneId())
                    .withTimezone(adRequest.getSlotId());
        }
        return builder;
    }

    private KsAdLoader() {
        Logger.debug("ToSdk", SDK_NAME, SDK_NAME, KsAdSDK.getSDKVersion());
    }

    private boolean initKsSdk(Context context, String platformKey) {
        Logger.debug("ToSdk", SDK_NAME, "initKSSDK", platformKey);
        // A null or empty key returns false and the SDK is not initialised. A non-empty key counts
        // as success as soon as init returns, with notifications turned on.
        if (!TextUtils.isEmpty(platformKey)) {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(platformKey)
                    .showNotification(true)
                    .build());
            return true;
        }
        return false;
    }

    /*
     * 启动页面
     */
    @Override
    public void loadSplashAd(Activity activity, final AdRequest adRequest, final ViewGroup container, final AdEventSink adEventSink) {

        // When init fails, the sink gets an error callback on this path.
        if (!ensureInitialized(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "KSSDK未初始化!!!");
            if (adEventSink != null) {
                adEventSink.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        String adUnitId = adRequest.getAdUnitId();
        String slotId = adRequest.getSlotId();
        String adTraceId = adRequest.getRequestId();
        // The numeric id must be checked before any SDK object is built; 0 ends the load with a
        // config error.
        long adCodeId = parseAdId(adUnitId);
        if (adCodeId == 0) {
            Logger.error("ToSdk", SDK_NAME, "adCodeId error", adUnitId);
            if (adEventSink != null) {
                adEventSink.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
            return;
        }
        KsSplashAdWrap adWrap = new KsSplashAdWrap(activity, adRequest, adCodeId, adEventSink);
        // The container is given to loadAd, not to the constructor, and the wrap takes both the
        // parsed id and the sink.
        adWrap.loadAd(container);
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback) {
        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        Logger.debug("ToSdk", SDK_NAME, "loadBannerAd", "no implementation", adSceneId, adUnitId);
        // Forwards to the manager's requestAd when another config remains; otherwise the callback
        // gets -9995.
        if (adRequest.hasNextConfig()) {
            AdManager.getInstance().requestAd(context, adRequest, adLoadCallback);
        } else {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(
                        1, String.valueOf(-9995), "method no implementation"
                ), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
        }
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adRequest, final AdLoadCallback adLoadCallback) {

        if (!ensureInitialized(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "KSSDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        // The id is parsed only to validate it. The interstitial loader is built from the request,
        // not from this number.
        long adKSId = parseAdId(adUnitId);
        if (adKSId == 0) {
            Logger.error("ToSdk", SDK_NAME, "adCodeId error", adUnitId);
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
            return;
        }
        KsInterstitialAdLoader loader = new KsInterstitialAdLoader(context, adRequest, adLoadCallback);
        loader.loadAd();
    }

    public void reportSdkEvent(String action, String scene, AdRequest adRequest) {
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder(action, scene, adRequest);
        sendReport(builder.build());
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adRequest, final AdLoadCallback adLoadCallback) {
        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        Logger.debug("ToSdk", SDK_NAME, "loadNativeAd", "no implementation", adSceneId, adUnitId);
        // Unlike banner, the fallback for native goes through the manager's preloadAd.
        if (adRequest.hasNextConfig()) {
            AdManager.getInstance().preloadAd(context, adRequest, adLoadCallback);
        } else {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(
                        1, String.valueOf(-9995), "method no implementation"
                ), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
        }
    }

    public void reportErrorCode(final String scene, final AdRequest adRequest, int code) {
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder("9000000040", scene, adRequest);
        // The code is stored as text in the channel field, under the same error action as the
        // other loader.
        builder.withChannel(String.valueOf(code));
        sendReport(builder.build());
    }

    public void reportDuration(final String scene, final AdRequest adRequest, final long duration) {
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder("9000000039", scene, adRequest);
        builder.withDurationMillis(duration);
        sendReport(builder.build());
    }

    public AdTraceInfo buildErrorInfo(String adTraceId, String adPosId, String slotId) {
        AdTraceInfo.Builder builder = new AdTraceInfo.Builder().setAdSource("28").setAdTraceId(adTraceId).setAdSourceAdId(adPosId).setAdPlatform(slotId);
        return builder.build();
    }

    @Override
    public void loadRewardVideoAd(final Context context, final AdRequest adRequest, final AdLoadCallback adLoadCallback) {

        if (!ensureInitialized(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "KSSDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        final String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        long adCodeId = parseAdId(adUnitId);
        if (adCodeId == 0) {
            Logger.error("ToSdk", SDK_NAME, "adCodeId error", adUnitId);
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
            return;
        }

        // The parsed id is checked but not passed on; the reward loader works from the request
        // itself.
        KsRewardAdLoader rewardAdLoader = new KsRewardAdLoader(context, adRequest, adLoadCallback);
        rewardAdLoader.loadAd();
    }

    @Override
    public void loadDrawVideoAd(final Context context, final AdRequest adRequest, final AdHandler adHandler) {

        if (!ensureInitialized(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "KSSDK未初始化!!!");
            if (adHandler != null) {
                adHandler.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        final String adUnitId = adRequest.getAdUnitId();
        final String slotId = adRequest.getSlotId();
        final String adTraceId = adRequest.getRequestId();
        final long adCodeId = parseAdId(adUnitId);

        if (adCodeId == 0) {
            Logger.error("ToSdk", SDK_NAME, "adCodeId error", adUnitId);
            if (adHandler != null) {
                adHandler.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
            return;
        }
        Logger.info("ToSdk", SDK_NAME, "开始加载 Draw视频广告", adUnitId);
        // Asks for a single draw ad, and only the first one is ever used.
        final KsScene sceneDraw = new KsScene.Builder(adCodeId).adNum(1).build();
        // The time is taken before the load is issued; the difference is reported only when an ad
        // actually arrives.
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(sceneDraw, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.info("ToSdk", SDK_NAME, "loadDrawAd", "onError", code, msg, adUnitId);
                // Scene "15" tags every draw-video report. The error is reported before any
                // fallback.
                reportErrorCode("15", adRequest, code);
                if (adRequest.hasNextConfig()) {
                    // A load error moves on to the next config through the manager's native-ad
                    // path, keeping the same handler.
                    AdManager.getInstance().loadNativeAd(context, adRequest, adHandler);
                } else if (adHandler != null) {
                    adHandler.onAdError(new AdLoadError(3, String.valueOf(code), msg), buildErrorInfo(adTraceId, adUnitId, slotId));
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                Logger.info("ToSdk", SDK_NAME, "onDrawAdLoad", adUnitId);
                // A null or empty list counts as no ad. Extra entries are ignored.
                KsDrawAd drawAd = (list != null && !list.isEmpty()) ? list.get(0) : null;
                if (drawAd != null) {
                    long endTime = System.currentTimeMillis();
                    reportDuration("15", adRequest, endTime - startTime);

                    if (adHandler != null) {
                        adHandler.onDrawAdLoaded(new KsDrawAdWrap(drawAd, adRequest));
                    }
                } else if (adHandler != null) {
                    // An empty result reports ERROR_AD_EMPTY and does not try the next config,
                    // unlike onError, and no duration is reported.
                    adHandler.onAdError(new AdLoadError(1, String.valueOf(ERROR_AD_EMPTY), MSG_AD_EMPTY), buildErrorInfo(adTraceId, adUnitId, slotId));
                }
            }
        });
        // Reports the request event with action 9000000038 once loadDrawAd has returned; this runs
        // whatever the listener later receives.
        reportSdkEvent("9000000038", "15", adRequest);
    }
}
