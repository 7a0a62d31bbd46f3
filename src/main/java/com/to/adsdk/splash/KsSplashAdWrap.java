/*
 * Loads a KsAdSDK splash ad for a scene id and shows it as a fragment inside a container. loadAd
 * must run first: it asks the SDK's load manager for the ad and stores it in onSplashScreenAdLoad,
 * and show then checks isValid before building the fragment. Load errors fall through to AdManager
 * while the request has another config. Interaction callbacks from the fragment are forwarded to
 * the AdEventSink, and shows and clicks are reported through KsAdLoader.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.loader.KsAdLoader;
import com.to.base.common.Logger;

public class KsSplashAdWrap extends SplashAdWrap {
    private static final String TAG = "KSSplashAdWrap";
    /**
     * Guards onAdShowStart so the show is reported and forwarded at most once per wrapper, even if
     * the SDK calls it again.
     */
    private boolean showStarted;
    private KsSplashScreenAd ad;
    private final AdRequest adRequest;
    /**
     * Kept from construction because the load error fallback needs an activity and loadAd takes
     * none.
     */
    private Activity activity;
    private AdEventSink listener;
    private long sceneId;

    public KsSplashAdWrap(Activity activity, AdRequest adRequest, long sceneId, AdEventSink listener) {
        super(adRequest);
        this.adRequest = adRequest;
        this.activity = activity;
        this.listener = listener;
        this.sceneId = sceneId;
    }

    private AdTraceInfo createAdInfo() {
        return KsAdLoader.getInstance().buildErrorInfo(getAdSourceName(), getPlacementId(), getRequestId());
    }

    @Override
    public boolean isValid() {
        // Null until onSplashScreenAdLoad stores it; the SDK's own isAdEnable must also hold, so a
        // loaded ad can still be refused.
        return ad != null && ad.isAdEnable();
    }

    /**
     * 自己加载广告
     *
     * @param container 广告容器
     */
    public void loadAd(ViewGroup container) {
        KsScene scene = new KsScene.Builder(sceneId).build();
        if (KsAdSDK.getLoadManager() != null) {
            // Timed from the moment the request is issued, so the reported duration is load time
            // only, e.g. 2000 ms to 2600 ms reports 600.
            long startTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Logger.error("ToSdk", TAG, "loadSplashAd onError", code, msg, getPlacementId());
                    KsAdLoader.getInstance().reportErrorCode("10", adRequest, code);
                    // While the request has another config, the failure is handed to
                    // AdManager.showBannerAd with the same request, container and sink. The sink
                    // gets onAdError only once no config remains.
                    if (adRequest.hasNextConfig()) {
                        AdManager.getInstance().showBannerAd(activity, adRequest, container, listener);
                    } else {
                        if (listener != null) {
                            listener.onAdError(new AdLoadError(3, String.valueOf(code), msg), createAdInfo());
                        }
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    Logger.info("ToSdk", TAG, "loadSplashAd onSplashScreenAdLoad");
                    KsAdLoader.getInstance().reportDuration("10", adRequest, System.currentTimeMillis() - startTime);
                    // The ad is stored before the sink is told, so a sink that calls show from
                    // onAdLoaded finds it; a null result leaves isValid false and show reports
                    // -9992.
                    ad = ksSplashScreenAd;
                    if (listener != null) {
                        listener.onAdLoaded(KsSplashAdWrap.this, createAdInfo());
                    }
                }
            });
            KsAdLoader.getInstance().reportSdkEvent("9000000038", "10", adRequest);
        } else {
            Logger.error("ToSdk", TAG, "KsAdSDK.getLoadManager() is null");
        }
        // Sent whether or not the load manager was available, after the load request if there was
        // one.
        if (listener != null) {
            listener.onAdRequest(createAdInfo());
        }
        Logger.info("ToSdk", TAG, "开始加载 开屏广告", sceneId);

    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        // Calling show before a successful load reports error type 1 with code -9992 and stops.
        if (!isValid()) {
            if (listener != null) {
                listener.onAdError(new AdLoadError(1, String.valueOf(-9992), "ad not ready"), createAdInfo());
            }
            return;
        }
        Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdClicked");
                KsAdLoader.getInstance().reportSdkEvent("9000000042", "10", adRequest);
                if (listener != null) {
                    listener.onAdClicked(createAdInfo());
                }
            }

            // Both the natural end and a skip (below) reach the sink as onAdDismissed.
            @Override
            public void onAdShowEnd() {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdShowEnd");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                Logger.info("ToSdk", TAG, "loadSplashAd onAdShowError", i, s);
                if (listener != null) {
                    listener.onAdError(new AdLoadError(3, String.valueOf(i), s), createAdInfo());
                }
            }

            @Override
            public void onAdShowStart() {
                if (showStarted) {
                    return;
                }
                showStarted = true;
                Logger.info("ToSdk", TAG, "loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportSdkEvent("9000000041", "10", adRequest);
                if (listener != null) {
                    listener.onAdShown(createAdInfo());
                }
            }

            @Override
            public void onSkippedAd() {
                Logger.info("ToSdk", TAG, "loadSplashAd onSkippedAd");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }

        });

        // The fragment can only be placed through a support FragmentManager; for any other
        // activity only an error is logged and the ad is never shown.
        if (activity instanceof FragmentActivity) {
            Logger.info("ToSdk", TAG, "loadSplashAd replace fragment");
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // replace swaps out whatever fragment the container holds, and commitAllowingStateLoss
            // lets the commit go through even after the activity state has been saved.
            fragmentManager
                .beginTransaction()
                .replace(adContainer.getId(), fragment)
                .commitAllowingStateLoss();
        } else {
            Logger.error("ToSdk", TAG, "loadSplashAd activity is not extend FragmentActivity");
        }
    }
}
