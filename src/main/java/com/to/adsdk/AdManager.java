/*
 * Routes ad requests to a loader singleton chosen by platform and reports lookups that fail. Each
 * public load method first calls findAdLoader, which maps the request's current platform type to a
 * loader. When that fails, findAdLoader moves the request to its next pending config and tries
 * again. If nothing matches, the caller's callback gets a BaseAdLoader.ERROR_CODE_9998 bad-config
 * error with trace info from createAdError. Otherwise the request goes to exactly one loader entry
 * point. The banner path also wraps the listener and makes the container visible before loading.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.loader.ATAdLoader;
import com.to.adsdk.loader.AdLoaderSpec;
import com.to.adsdk.loader.BaseAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.splash.SplashAdWrap;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.DeviceInfo;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * Singleton with no fields, so calls share no state here; all per-call state lives in the
 * AdRequest, which the lookup changes.
 */
public class AdManager {
    public static final String TAG = "AdManager";

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    static final class SingletonHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the loader for the request's current config, or null. The lookup has side effects:
     * hasNextConfig moves the request to its next config, so on return currentConfig is the one
     * that matched or the last one tried. Example: current type "4" with pending ["2"]. "4"
     * matches no case, the poll makes "2" current, and the recursive call returns GdtAdLoader.
     * Recursion depth is bounded by the number of pending configs.
     */
    private AdLoaderSpec findAdLoader(AdRequest sdkAdRequest) {
        AdLoaderSpec adLoaderSpec = null;
        if (sdkAdRequest != null) {
            try {
                // An empty type (no current config) or an unlisted one matches no case and leaves
                // adLoaderSpec null.
                switch (sdkAdRequest.getPlatformType()) {

                    case "1":
                        adLoaderSpec = TTAdLoader.getInstance();
                        break;
                    case "2":
                        adLoaderSpec = GdtAdLoader.getInstance();
                        break;
                    case "5":
                        adLoaderSpec = KsAdLoader.getInstance();
                        break;
                    case "3":
                        adLoaderSpec = ATAdLoader.getInstance();
                        break;
                }
            } catch (NoClassDefFoundError e) {
                // A NoClassDefFoundError from a loader's getInstance is logged and then treated
                // like an unmatched type, so the next config is still tried.
                Logger.error(
                        "ToSdk",
                        TAG,
                        "getAdLoader",
                        e,
                        "adPlatformType:" + sdkAdRequest.getPlatformType()
                );
            }
            if (adLoaderSpec == null) {
                if (sdkAdRequest.hasNextConfig()) {
                    // 如果没有找到有效配置，则尝试下一个
                    adLoaderSpec = findAdLoader(sdkAdRequest);
                } else {
                    // Reached only once the queue is exhausted, so one failed lookup reports once,
                    // not once per config tried.
                    reportError("9000000075", sdkAdRequest);
                    Logger.error(
                            "ToSdk",
                            TAG,
                            "AdSceneId: " + sdkAdRequest.getSceneId(),
                            sdkAdRequest.getAdUnitId(),
                            "没有找到有效配置，请检查对应渠道或配置"
                    );
                }
            }
        }

        return adLoaderSpec;
    }

    /**
     * Sends the request to the loader's rewarded-video entry point. With no loader, the listener,
     * if set, gets the error synchronously on the calling thread and nothing else runs.
     */
    public void loadAd(Context context, AdRequest sdkAdRequest, AdLoadCallback listener) {
        AdLoaderSpec adLoaderSpec = findAdLoader(sdkAdRequest);
        if (adLoaderSpec == null) {
            if (listener != null) {
                AdLoadError errNoConfig = new AdLoadError(
                        1, String.valueOf(BaseAdLoader.ERROR_CODE_9998),
                        BaseAdLoader.MSG_BAD_CONFIG
                );
                // createAdError reads the request after the lookup, so the trace carries the
                // request's id and slot.
                listener.onAdError(errNoConfig, createAdError(sdkAdRequest));
            }
            return;
        }
        adLoaderSpec.loadRewardVideoAd(context, sdkAdRequest, listener);
    }

    /**
     * Same no-loader fallback as loadAd, but hands the request to loadNativeAd.
     */
    public void preloadAd(
            @NonNull Context context, @NonNull AdRequest sdkAdRequest, AdLoadCallback listener
    ) {
        AdLoaderSpec adLoaderSpec = findAdLoader(sdkAdRequest);
        if (adLoaderSpec == null) {
            if (listener != null) {
                AdLoadError errNoConfig = new AdLoadError(
                        1, String.valueOf(BaseAdLoader.ERROR_CODE_9998),
                        BaseAdLoader.MSG_BAD_CONFIG
                );
                listener.onAdError(errNoConfig, createAdError(sdkAdRequest));
            }
            return;
        }
        adLoaderSpec.loadNativeAd(context, sdkAdRequest, listener);
    }

    /**
     * Builds a device-info record whose network field carries the given code. When a request is
     * given, it also copies the request id, ad unit id, scene id and slot id into the other
     * builder fields. It then sends the record through AdDotHelper. The ad unit id comes from the
     * current config, so it reflects where the lookup stopped.
     */
    public static void reportError(String network, AdRequest adRequest) {
        DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder()
                .withNetwork(network);
        if (adRequest != null) {
            builder.withAppVersion(adRequest.getRequestId())
                    .withBrand(adRequest.getAdUnitId())
                    .withResolution(adRequest.getSceneId())
                    .withTimezone(adRequest.getSlotId());
        }

        AdDotHelper.sendAdDot(builder.build());
    }

    /**
     * The trace id is taken from the request id and the platform from the slot id; with a null
     * request neither is set.
     */
    public static AdTraceInfo createAdError(AdRequest adRequest) {
        AdTraceInfo.Builder builder = new AdTraceInfo.Builder();
        if (adRequest != null) {
            builder.setAdTraceId(adRequest.getRequestId())
                    .setAdPlatform(adRequest.getSlotId());
        }

        return builder.build();
    }

    /**
     * Same fallback as loadAd; a found loader gets the request through loadInterstitialAd.
     */
    public void fetchAd(
            @NonNull Context context, @NonNull AdRequest sdkAdRequest, AdLoadCallback listener
    ) {
        AdLoaderSpec adLoaderSpec = findAdLoader(sdkAdRequest);
        if (adLoaderSpec == null) {
            if (listener != null) {
                AdLoadError errNoConfig = new AdLoadError(
                        1, String.valueOf(BaseAdLoader.ERROR_CODE_9998),
                        BaseAdLoader.MSG_BAD_CONFIG
                );
                listener.onAdError(errNoConfig, createAdError(sdkAdRequest));
            }
            return;
        }
        adLoaderSpec.loadInterstitialAd(context, sdkAdRequest, listener);
    }

    /**
     * Same fallback as loadAd; a found loader gets the request through loadBannerAd.
     */
    public void requestAd(Context context, AdRequest sdkAdRequest, AdLoadCallback listener) {
        AdLoaderSpec adLoaderSpec = findAdLoader(sdkAdRequest);
        if (adLoaderSpec == null) {
            if (listener != null) {
                AdLoadError errNoConfig = new AdLoadError(
                        1, String.valueOf(BaseAdLoader.ERROR_CODE_9998),
                        BaseAdLoader.MSG_BAD_CONFIG
                );
                listener.onAdError(errNoConfig, createAdError(sdkAdRequest));
            }
            return;
        }
        adLoaderSpec.loadBannerAd(context, sdkAdRequest, listener);
    }

    /**
     * Unlike the other paths, this passes a wrapped sink and the container to loadSplashAd. Once a
     * loader is found, adContainer must be non-null, because its visibility is read without a
     * check.
     */
    public void showBannerAd(
            Activity activity, final AdRequest sdkAdRequest, final ViewGroup adContainer,
            final AdEventSink listener
    ) {
        final AdLoaderSpec adLoaderSpec = findAdLoader(sdkAdRequest);
        if (adLoaderSpec == null) {
            if (listener != null) {
                AdLoadError errNoConfig = new AdLoadError(
                        1, String.valueOf(BaseAdLoader.ERROR_CODE_9998),
                        BaseAdLoader.MSG_BAD_CONFIG
                );
                listener.onAdError(errNoConfig, createAdError(sdkAdRequest));
            }
            return;
        }

        // Wraps the caller's listener so onAdDismissed reaches it at most once per call, however
        // often the loader reports a dismiss. Every other event is forwarded each time.
        AdEventSink adEventSink = new AdEventSink() {
            // Plain boolean without synchronization, so the once-only rule assumes dismiss
            // callbacks arrive on one thread.
            private boolean dispatched = false;

            @Override
            public void onAdShown(AdTraceInfo traceInfo) {
                if (listener != null) {
                    listener.onAdShown(traceInfo);
                }
            }

            @Override
            public void onAdClicked(AdTraceInfo traceInfo) {
                if (listener != null) {
                    listener.onAdClicked(traceInfo);
                }
            }

            @Override
            public void onAdDismissed(AdTraceInfo traceInfo) {
                // The flag is set before calling out, so a dismiss re-entered from inside the
                // listener is dropped as well.
                if (!dispatched) {
                    dispatched = true;
                    if (listener != null) {
                        listener.onAdDismissed(traceInfo);
                    }
                }
            }

            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {
                if (listener != null) {
                    listener.onAdRequest(traceInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrap splashAdWrap, AdTraceInfo traceInfo) {
                if (listener != null) {
                    listener.onAdLoaded(splashAdWrap, traceInfo);
                }
            }

            @Override
            public void onAdError(AdLoadError adError, AdTraceInfo traceInfo) {
                if (listener != null) {
                    listener.onAdError(adError, traceInfo);
                }
            }
        };

        // Views are changed only on the main thread: directly there, otherwise posted to the
        // activity's UI thread. The posted change runs later, so loading may start before the
        // container is visible. Off the main thread with no activity, the container's visibility
        // is left as it was.
        if (adContainer.getVisibility() != View.VISIBLE) {
            if (ThreadUtils.isMainThread()) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        adLoaderSpec.loadSplashAd(activity, sdkAdRequest, adContainer, adEventSink);
    }

    /**
     * Same fallback as loadAd, reporting through an AdHandler; a found loader gets the request
     * through loadDrawVideoAd.
     */
    public void loadNativeAd(Context context, AdRequest sdkAdRequest, AdHandler listener) {
        AdLoaderSpec adLoaderSpec = findAdLoader(sdkAdRequest);
        if (adLoaderSpec == null) {
            if (listener != null) {
                AdLoadError errNoConfig = new AdLoadError(
                        1, String.valueOf(BaseAdLoader.ERROR_CODE_9998),
                        BaseAdLoader.MSG_BAD_CONFIG
                );
                listener.onAdError(errNoConfig, createAdError(sdkAdRequest));
            }
            return;
        }
        adLoaderSpec.loadDrawVideoAd(context, sdkAdRequest, listener);
    }
}
