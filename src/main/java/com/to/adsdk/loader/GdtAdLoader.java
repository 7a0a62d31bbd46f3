/*
 * Adapts one ad network's SDK to the loader contract as a lazily created singleton. Splash,
 * interstitial, native and reward loads first initialise the SDK with the request's platform key.
 * If that fails, the caller's callback gets a config error with trace info tagged source "8";
 * otherwise a format-specific loader object is built and started. Banner and draw-video are not
 * implemented here: they pass the request back to the shared ad manager while another config
 * remains, and report error -9995 otherwise. The report helpers build device-info records with
 * fixed action codes for events, errors and durations.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.import_.gdt.GdtInterstitialAdLoader;
import com.to.adsdk.import_.gdt.GdtNativeExpressAdLoader;
import com.to.adsdk.import_.gdt.GdtNativeUnifiedAdLoader;
import com.to.adsdk.import_.gdt.GdtRewardAdLoader;
import com.to.adsdk.splash.GdtSplashAdWrap;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

import app.activity.ActivityStackManager;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAdLoader extends BaseAdLoader {
    private final static String SDK_NAME = "GDTAdLoader";

    private boolean initGdtSdk(String platformKey) {
        Logger.debug("ToSdk", SDK_NAME, "initSDK", "appId = ", platformKey);
        Application application = ActivityStackManager.getApplication();
        // Its boolean result decides whether the load goes ahead. On false, the caller reports
        // the config error.
        return GDTADManager.getInstance().initWith(application, platformKey);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation by the JVM makes that creation happen once.
     */
    static final class InstanceHolder {
        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /*
     * 启动页面
     */
    @Override
    public void loadSplashAd(Activity activity, final AdRequest adRequest, final ViewGroup container, final AdEventSink sink) {
        // A null request returns with no callback, so the caller is never told about it.
        if (adRequest == null) {
            return;
        }
        // Initialisation is attempted on every splash load, with whatever key this request
        // carries.
        if (!initGdtSdk(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "GDTSDK未初始化!!!");
            if (sink != null) {
                sink.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        // From here on, loading and sink reporting belong to the splash wrap, which also receives
        // the container to draw into.
        GdtSplashAdWrap drawVideoLoader = new GdtSplashAdWrap(activity, adRequest, container, sink);
        drawVideoLoader.loadAd();
    }

    /**
     * Draw视频广告
     */
    @Override
    public void loadDrawVideoAd(Context context, final AdRequest adRequest, final AdHandler adHandler) {
        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        Logger.debug("ToSdk", SDK_NAME, "loadDrawVideoAd", "no implementation", adSceneId, adUnitId);
        // While the request still has another config, it is handed to the manager's native-ad path
        // with the same handler. Otherwise the handler gets -9995, and a null handler means nobody
        // is told.
        if (adRequest.hasNextConfig()) {
            AdManager.getInstance().loadNativeAd(context, adRequest, adHandler);
        } else {
            if (adHandler != null) {
                adHandler.onAdError(new AdLoadError(
                        1, String.valueOf(-9995), "method no implementation"
                ), buildErrorInfo(adTraceId, adUnitId, slotId));
            }
        }
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback) {
        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        Logger.debug("ToSdk", SDK_NAME, "loadBannerAd", "no implementation");
        // Banner works the same way, except that the fallback goes through requestAd with the load
        // callback.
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
    public void loadInterstitialAd(@NonNull Context context, @NonNull AdRequest adRequest, final AdLoadCallback adLoadCallback) {
        // The parameter is annotated @NonNull, but a null request is still checked for and dropped
        // silently.
        if (adRequest == null) {
            return;
        }

        if (!initGdtSdk(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "GDTSDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        String adTraceId = adRequest.getRequestId();
        String adUnitId = adRequest.getAdUnitId();
        String adSceneId = adRequest.getSceneId();
        String slotId = adRequest.getSlotId();
        Logger.info("ToSdk", SDK_NAME, "开始加载 插屏广告", adRequest);

        // Interstitials need an Activity. Any other context is passed to the manager's fetchAd
        // while another config remains; without one, the callback gets -9993.
        if (!(context instanceof Activity)) {
            Logger.error("ToSdk", SDK_NAME, "context must be Activity", adRequest);
            if (adRequest.hasNextConfig()) {
                AdManager.getInstance().fetchAd(context, adRequest, adLoadCallback);
            } else {
                if (adLoadCallback != null) {
                    adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(-9993), "context must be Activity"), buildErrorInfo(adTraceId, adUnitId, slotId));
                }
            }
            return;
        }

        GdtInterstitialAdLoader objAdWrap = new GdtInterstitialAdLoader(context, adRequest, adLoadCallback);
        objAdWrap.loadAd();
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adRequest, final AdLoadCallback adLoadCallback) {
        if (adRequest == null) {
            return;
        }

        if (!initGdtSdk(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "GDTSDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        // Defaults to the unified native loader unless the app key explicitly turns on express
        // mode.
        boolean isExpressAd = false;

        // The app key is read as JSON. For example, {"isExpressAd":1} selects the express loader.
        // A missing key (optInt gives 0), any other value, or text that cannot be parsed all fall
        // through to the unified loader; a parse failure is only printed.
        String rawAppKey = adRequest.getAppKey();
        if (!TextUtils.isEmpty(rawAppKey)) {
            try {
                JSONObject object = new JSONObject(rawAppKey);
                if (object.optInt("isExpressAd") == 1) {
                    isExpressAd = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isExpressAd) {
            GdtNativeExpressAdLoader loader = new GdtNativeExpressAdLoader(context, adRequest, adLoadCallback);
            loader.loadAd();
        } else {
            GdtNativeUnifiedAdLoader loader = new GdtNativeUnifiedAdLoader(context, adRequest, adLoadCallback);
            loader.loadAd();
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback) {
        if (adRequest == null) {
            return;
        }

        if (!initGdtSdk(adRequest.getPlatformKey())) {
            Logger.debug("ToSdk", SDK_NAME, "GDTSDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdLoadError(1, String.valueOf(ERROR_CODE_9998), MSG_BAD_CONFIG),
                        buildErrorInfo(adRequest.getRequestId(), adRequest.getAdUnitId(), adRequest.getSlotId()));
            }
            return;
        }

        GdtRewardAdLoader rewardAdLoader = new GdtRewardAdLoader(context, adRequest, adLoadCallback);
        rewardAdLoader.loadAd();
    }

    public void reportSdkEvent(String action, String scene, AdRequest adRequest) {
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder(action, scene, adRequest);
        sendReport(builder.build());
    }

    public DeviceInfo.DeviceInfoBuilder createReportBuilder(final String action, final String scene, final AdRequest adRequest) {
        // The action goes into the network field, the scene into the user-agent field, and the
        // constant source "8" into the manufacturer field.
        DeviceInfo.DeviceInfoBuilder builder = (new DeviceInfo.DeviceInfoBuilder())
                .withNetwork(action)
                .withUserAgent(scene)
                .withManufacturer("8");
        // With a null request, the request id, unit, scene and slot fields stay unset, but a
        // report is still built.
        if (adRequest != null) {
            builder
                    .withAppVersion(adRequest.getRequestId())
                    .withBrand(adRequest.getAdUnitId())
                    .withResolution(adRequest.getSceneId())
                    .withTimezone(adRequest.getSlotId());
        }
        return builder;
    }

    /**
     * Private, so that only the holder can create the instance.
     */
    private GdtAdLoader() {
        Logger.debug("ToSdk", SDK_NAME, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    public void reportError(final String scene, final AdRequest adRequest, AdError error) {
        // Error reports use action 9000000040 and put the network's error code in the channel
        // field; a null error sends the report without a code.
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder("9000000040", scene, adRequest);
        if (error != null) {
            builder.withChannel(String.valueOf(error.getErrorCode()));
        }
        sendReport(builder.build());
    }

    public void reportDuration(final String scene, final AdRequest adRequest, long duration) {
        // Duration reports use action 9000000039, and the elapsed milliseconds go into the
        // duration field.
        DeviceInfo.DeviceInfoBuilder builder = createReportBuilder("9000000039", scene, adRequest);
        builder.withDurationMillis(duration);
        sendReport(builder.build());
    }

    public AdTraceInfo buildErrorInfo(String adTraceId, String adPosId, String slotId) {
        // Tags trace info with source "8". The position id is stored as the source ad id and the
        // slot id as the platform.
        AdTraceInfo.Builder builder = new AdTraceInfo.Builder().setAdSource("8").setAdTraceId(adTraceId).setAdSourceAdId(adPosId).setAdPlatform(slotId);
        return builder.build();
    }
}
