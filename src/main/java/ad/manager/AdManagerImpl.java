/*
 * Sends ad requests from app code to the AdManager singleton and turns its results into app-level
 * wrappers and callbacks. Each public load and preload pair shares one internal method: preload
 * passes true to setTest and a null callback, so an ad is fetched but handed to no one. Reward
 * video loading tries four paths in order: the AdConfig.isGuoshenAdEnabled short-circuit, a hooked
 * scene loaded as a "13" request, a scene enabled in AdConfigHelper sent through the interstitial
 * path, and finally a plain "14" reward request. The exit splash switch stays off until init has
 * run and the server has answered.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.draw.DrawAdCallback;
import com.to.adsdk.draw.DrawAdWrap;
import com.to.adsdk.fullscreen.BaseFullScreenAd;
import com.to.adsdk.fullscreen.FallbackFullScreenAd;
import com.to.adsdk.nativead.BaseNativeAd;
import com.to.adsdk.void_.reward.DirectRewardAd;
import com.to.adsdk.void_.reward.RewardAdBase;
import com.to.adsdk.wrap.AdViewWrap;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.loader.AdRequestFactory;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ThreadUtils;
import com.to.base.network2.AdItem;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;

import app.ad.AdLoadError;
import app.ad.AdNameResolver;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import action.callback.AdActionListener;
import ads.banner.BannerAd;
import ads.banner.BannerCallbackAdapter;
import ads.banner.forward.BannerCallbackForwarder;
import ads.interstitial.InterstitialAd;
import ads.interstitial.InterstitialCallbackAdapter;
import ads.nativead.NativeAd;
import ads.nativead.NativeAdListener;
import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;
import ad.splash.ExitSplashActivity;
import ad.splash.SplashFinishListener;
import app.activity.config.AdConfig;
import app.activity.config.RewardVideoHookConfig;
import app.sdk.internal.AdConfigHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerImpl {

    public static final String TAG = "ToAdManagerImpl";

    /**
     * Written only by fetchExitAdSwitch's success callback. It stays false until a response with
     * status 1 arrives, and failures or malformed JSON leave the current value in place.
     */
    private boolean exitAdEnabled = false;
    private Map<String, SoftReference<BannerAd>> adCache = new HashMap<>();

    /**
     * Reads the type-two value group of AdConfigHelper. getExtraValue and getConfigString read
     * groups three and one in the same way.
     */
    public String getExtraString(String key) {
        return AdConfigHelper.getInstance().getTypeTwoValue(key);
    }

    public String getExtraValue(String key) {
        return AdConfigHelper.getInstance().getTypeThreeValue(key);
    }

    /**
     * Builds a new list on every call. If there is no config list for the key, the result is
     * empty, and null items are skipped instead of being wrapped.
     */
    public List<AdNameResolver> getAdInfoList(String key) {
        List<AdNameResolver> adNames = new ArrayList<>();
        LinkedList<AdItem> oList = AdConfigHelper.getInstance().getAdConfigList(key);
        if (oList != null) {
            for (AdItem o : oList) {
                if (o != null) {
                    adNames.add(new AdNameResolver(o));
                }
            }
        }
        return adNames;
    }

    public String getConfigString(String key) {
        return AdConfigHelper.getInstance().getTypeOneValue(key);
    }

    /**
     * Only starts the asynchronous switch fetch, so showExitAd calls made before the reply arrives
     * still see the switch as off.
     */
    public void init() {
        fetchExitAdSwitch();
    }

    private void fetchExitAdSwitch() {
        ServerApi.getExitAdConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String t) {
                try {
                    JSONObject obj = new JSONObject(t);
                    // optInt returns 0 when status is missing, so only an explicit 1 enables the
                    // exit ad. A body that fails to parse throws before this assignment and keeps
                    // the earlier value.
                    exitAdEnabled = obj.optInt("status") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String message) {
            }
        });
    }

    /**
     * When the switch is off or the activity is no longer alive, the listener is told at once that
     * the splash finished, so the caller's exit flow goes on without an ad. Otherwise
     * ExitSplashActivity takes the listener.
     */
    public void showExitAd(Activity activity, SplashFinishListener listener) {
        if (!exitAdEnabled || !MachineUtils.isActivityAlive(activity)) {
            Logger.debug("ToSdk", TAG, "退出应该闪屏广告开关为关!");
            if (listener != null) {
                listener.onSplashFinished();
            }
            return;
        }
        ExitSplashActivity.start(activity, listener);
    }

    public void loadExpressAd(Context context, AdParams adParams, BannerCallbackAdapter callback) {
        loadExpressAdInternal(context, adParams, false, callback);
    }

    public void preloadExpressAd(Context context, AdParams adParams) {
        loadExpressAdInternal(context, adParams, true, null);
    }

    /**
     * The request is built with type "12". The params width and height go into setAdMode and
     * setPriority, and fromPreload goes into setTest. With a null callback, which is the preload
     * case, both the error and the loaded ad are dropped.
     */
    public void loadExpressAdInternal(Context context, AdParams adParams, boolean fromPreload, BannerCallbackAdapter callback) {
        if (adParams == null) {
            return;
        }

        final String sourceId = adParams.getAdSource();
        final AdRequest request = new AdRequest.AdRequestBuilder("12").setRequestId(sourceId)
                .setSlotId(adParams.getAdUnitId()).setTest(fromPreload)
                .setAdMode(adParams.getWidth())
                .setPriority(adParams.getHeight())
                .build();
        AdManager.getInstance().requestAd(context, request, new AdLoadCallback<AdViewWrap>() {
            @Override
            public void onAdRequest(AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onAdError(AdLoadError error, AdTraceInfo adTraceInfo) {
                // Load errors reach the caller through onBannerSwitched, paired with the trace
                // info.
                if (callback != null) {
                    callback.onBannerSwitched(error, adTraceInfo);
                }
            }

            @Override
            public void onAdLoaded(AdViewWrap ad, AdTraceInfo adTraceInfo, boolean isCache) {
                // A BannerAd wrapper is built only when there is a callback to receive it. It
                // keeps the original request and callback and is handed over through
                // onBannerFailed, together with whether the ad came from cache.
                if (callback != null) {
                    BannerAd bannerAd = new BannerAd(request, ad, callback);
                    callback.onBannerFailed(bannerAd, adTraceInfo, isCache);
                }
            }
        });
    }

    /**
     * 加载 Draw 信息流
     *
     * @param context  广告上下文
     * @param adParams Draw 广告参数
     * @param listener 视频广告事件监听器
     */
    public void loadDrawVideoAd(final Context context, AdParams adParams,
                                final AdActionListener listener) {
        // With null params, the listener gets no event at all.
        if (adParams == null) {
            return;
        }
        String sourceId = adParams.getAdSource();
        AdRequest request = new AdRequest.AdRequestBuilder("15").setRequestId(sourceId)
                .setSlotId(adParams.getAdUnitId())
                .build();
        // Uses loadNativeAd on the SDK with a "15" request. Only the error and draw-loaded events
        // are overridden here.
        AdManager.getInstance().loadNativeAd(context, request, new AdHandler() {
            @Override
            public void onAdError(AdLoadError error, AdTraceInfo traceInfo) {
                Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "toAdError", sourceId);
                if (listener != null) {
                    listener.onEvent(error);
                }
            }

            @Override
            public void onDrawAdLoaded(DrawAdWrap drawAdWrap) {
                Logger.debug("ToSdk", TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", sourceId);
                // Rendering goes through the UI-thread helper, because the view it creates must be
                // built on the main thread.
                renderDrawVideoAdViewOnUiThread(context, drawAdWrap, listener);
            }
        });
    }

    /**
     * 在主线程渲染广告
     *
     * @param context    广告上下文
     * @param drawAdWrap 视频广告对象
     * @param listener   视频广告事件监听器
     */
    private void renderDrawVideoAdViewOnUiThread(
            final Context context,
            final DrawAdWrap drawAdWrap,
            final AdActionListener listener) {
        // On the main thread the render runs inline and synchronously. From any other thread it is
        // posted to the main looper and runs later.
        boolean uiThread = ThreadUtils.isMainThread();
        Logger.debug("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", uiThread);
        if (uiThread) {
            renderDrawVideoAdView(context, drawAdWrap, listener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    renderDrawVideoAdView(context, drawAdWrap, listener);
                }
            });
        }
    }

    /**
     * 渲染广告
     *
     * @param context    广告上下文
     * @param drawAdWrap 视频广告对象
     * @param listener   视频广告事件监听器
     */
    private void renderDrawVideoAdView(Context context, DrawAdWrap drawAdWrap, final AdActionListener listener) {
        // Render success, render failure and clicks map to the listener's onShow, onEvent and
        // onClick. A render failure uses the same onEvent as a load error, so the listener cannot
        // tell the two apart.
        drawAdWrap.renderView(context, new DrawAdCallback() {
            @Override
            public void onRenderSuccess(View view) {
                if (listener != null) {
                    listener.onShow(view);
                }
            }

            @Override
            public void onRenderFailed(AdLoadError error) {
                if (listener != null) {
                    listener.onEvent(error);
                }
            }

            @Override
            public void onAdClicked(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * 加载激励视频广告
     *
     * @param context  广告上下文
     * @param adParams 广告参数
     * @param callback 激励视频事件包装类
     */
    public void loadRewardVideoAd(Context context, AdParams adParams, RewardVideoCallbackAdapter callback) {
        Logger.debug("ToSdk", TAG, "loadRewardVideoAd");

        // The null check on adParams happens inside loadRewardVideoAdInternal.
        loadRewardVideoAdInternal(context, adParams, false, callback);
    }

    public void preloadRewardVideoAd(Context context, AdParams adParams) {
        Logger.debug("ToSdk", TAG, "preloadRewardVideoAd");
        if (adParams == null) {
            return;
        }
        loadRewardVideoAdInternal(context, adParams, true, null);

    }

    /**
     * 激励视频兼容模式
     */
    private void loadRewardVideoAdCompat(Context context, AdParams adParams, boolean fromPreload,
                                         RewardVideoCallbackAdapter callback) {
        // Wraps the reward callback in a BannerCallbackForwarder so interstitial events reach it.
        // The request passes through loadInterstitialAdInternal, so it is built with type "13" and
        // goes through that method's own isGuoshenAdEnabled check.
        loadInterstitialAdInternal(context, adParams, fromPreload, new BannerCallbackForwarder(callback));
    }

    /**
     * 激励视频加载
     */
    private void loadRewardVideoAdInternal(Context context, AdParams adParams, boolean fromPreload, RewardVideoCallbackAdapter callback) {
        if (adParams == null) {
            return;
        }
        final String sceneId = adParams.getAdSource();
        final String slotId = adParams.getAdUnitId();
        // The request is built before the branches below, because the short-circuit path needs its
        // request id for the trace info.
        final AdRequest request = new AdRequest.AdRequestBuilder("14")
                .setRequestId(sceneId)
                .setTest(fromPreload)
                .setSlotId(slotId)
                .build();

        // When this flag is on, no network request is made. A DirectRewardAd around the request is
        // delivered as if it had loaded, with trace info created locally and isCache false.
        // Without a callback, the method simply returns.
        if (AdConfig.isGuoshenAdEnabled()) {
            Logger.debug("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (callback != null) {
                AdTraceInfo adTraceInfo = AdRequestFactory.createTraceInfo(request.getRequestId(), slotId);
                RewardVideoAd adImpl = new RewardVideoAd(new DirectRewardAd(request), callback);
                callback.onStateChange(adImpl, adTraceInfo, false);
            }
            return;
        }

        // 命中 hook 配置的场景改用插屏请求加载
        RewardVideoHookConfig config = AdConfig.getRewardVideoHook();
        if (config != null) {
            // A non-empty hookSceneId takes the place of the request id, and setSceneId keeps the
            // caller's scene on the request. For example, scene A mapped to hook scene B gives a
            // "13" request with request id B and scene id A.
            String hookSceneId = config.findHookScene(sceneId);
            if (!TextUtils.isEmpty(hookSceneId)) {
                AdRequest realRequest = new AdRequest.AdRequestBuilder("13")
                        .setRequestId(hookSceneId)
                        .setTest(fromPreload)
                        .setSlotId(slotId)
                        .build();
                realRequest.setSceneId(sceneId);
                loadRewardVideoAdCounted(context, realRequest, callback);
                return;
            }
        }

        // This check comes after the hook lookup, so a scene that has a hook never reaches this
        // branch.
        if (AdConfigHelper.getInstance().isSceneEnabled(sceneId)) {
            loadRewardVideoAdCompat(context, adParams, fromPreload, callback);
            return;
        }

        // 从广告网络加载广告
        AdManager adManager = AdManager.getInstance();
        // The SDK events map to the callback like this: the request start goes to onExtraEvent, an
        // error to onEventError, and a loaded ad, wrapped in RewardVideoAd, to onStateChange with
        // the cache flag.
        adManager.loadAd(context, request, new AdLoadCallback<RewardAdBase>() {
            @Override
            public void onAdRequest(AdTraceInfo adTraceInfo) {
                if (callback != null) {
                    callback.onExtraEvent(adTraceInfo);
                }
            }

            @Override
            public void onAdError(AdLoadError error, AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onError", error);
                if (callback != null) {
                    callback.onEventError(error, adTraceInfo);
                }
            }

            @Override
            public void onAdLoaded(RewardAdBase ad, AdTraceInfo adTraceInfo, boolean isCache) {
                Logger.debug("ToSdk", TAG, "onRewardVideoAdLoad", isCache);
                if (callback != null) {
                    RewardVideoAd rewardVideoAd = new RewardVideoAd(ad, callback);
                    callback.onStateChange(rewardVideoAd, adTraceInfo, isCache);
                }
            }
        });
    }

    /**
     * 激励视频加载
     */
    private void loadRewardVideoAdCounted(Context context, AdRequest request, RewardVideoCallbackAdapter callback) {
        // Calls requestInterstitialAd directly, which skips the isGuoshenAdEnabled check in
        // loadInterstitialAdInternal. The counter changes only when the forwarder receives
        // onBannerLoaded, and only after the superclass has handled it.
        requestInterstitialAd(context, request, new BannerCallbackForwarder(callback) {
            @Override
            public void onBannerLoaded(AdTraceInfo adTraceInfo) {
                super.onBannerLoaded(adTraceInfo);
                /**
                 * 记录次数
                 */
                SharedPrefs prefs = SharedPrefs.getInstance("sp_name_common");
                // Reads the stored count with 0 as the default and stores it plus one, so a stored
                // 2 becomes 3.
                int count = prefs.getIntOrDefault("sp_key_reward_video_hook_count", 0);
                prefs.putInt("sp_key_reward_video_hook_count", ++count);
            }
        });
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(final Context context, AdParams adParams, final InterstitialCallbackAdapter callback) {
        Logger.debug("ToSdk", TAG, "loadInterstitialAd");
        loadInterstitialAdInternal(context, adParams, false, callback);
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitialAd(final Context context, AdParams adParams) {
        Logger.debug("ToSdk", TAG, "preloadRewardVideoAd");
        if (adParams == null) {
            return;
        }
        loadInterstitialAdInternal(context, adParams, true, null);
    }

    /**
     * Both public interstitial entry points and the reward compat path end up here.
     */
    private void loadInterstitialAdInternal(final Context context, AdParams adParams, boolean fromPreload, final InterstitialCallbackAdapter callback) {
        if (adParams == null) {
            return;
        }
        final String slotId = adParams.getAdUnitId();
        final AdRequest request = new AdRequest.AdRequestBuilder("13")
                .setRequestId(adParams.getAdSource())
                .setTest(fromPreload)
                .setSlotId(slotId)
                .build();
        // The same short-circuit as for reward video. A FallbackFullScreenAd around the request is
        // delivered through onBannerFailed with locally created trace info and isCache false, and
        // no network request is made.
        if (AdConfig.isGuoshenAdEnabled()) {
            Logger.debug("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (callback != null) {
                AdTraceInfo adTraceInfo = AdRequestFactory.createTraceInfo(request.getRequestId(), slotId);
                InterstitialAd adImpl = new InterstitialAd(new FallbackFullScreenAd(request), callback);
                callback.onBannerFailed(adImpl, adTraceInfo, false);
            }
            return;
        }

        this.requestInterstitialAd(context, request, callback);
    }

    private void requestInterstitialAd(final Context context, final AdRequest request, final InterstitialCallbackAdapter callback) {
        AdManager adManager = AdManager.getInstance();
        // The request start goes to onDismissed, an error to onBannerReplaced, and a loaded ad,
        // wrapped in InterstitialAd, to onBannerFailed with the cache flag. The hooked reward path
        // reaches this method with a forwarder as the callback.
        adManager.fetchAd(context, request, new AdLoadCallback<BaseFullScreenAd>() {
            @Override
            public void onAdRequest(AdTraceInfo adTraceInfo) {
                if (callback != null) {
                    callback.onDismissed(adTraceInfo);
                }
            }

            @Override
            public void onAdError(AdLoadError error, AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "onError", error);
                if (callback != null) {
                    callback.onBannerReplaced(error, adTraceInfo);
                }
            }

            @Override
            public void onAdLoaded(BaseFullScreenAd ad, AdTraceInfo adTraceInfo, boolean isCache) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdLoaded", isCache);
                if (callback != null) {
                    InterstitialAd interstitialAd = new InterstitialAd(ad, callback);
                    callback.onBannerFailed(interstitialAd, adTraceInfo, isCache);
                }
            }

        });
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAd(final Context context, AdParams adParams, final NativeAdListener listener) {
        loadNativeAdInternal(context, adParams, false, listener);
    }

    /**
     * 预加载原生广告
     */
    public void preloadNativeAd(final Context context, AdParams adParams) {
        loadNativeAdInternal(context, adParams, true, null);
    }

    /**
     * The native request carries the most settings: adType goes into setMaxRetries, the source
     * config into setConfig, the background colour into setTimeout, and width and height into
     * setAdMode and setPriority. Both load and preload call preloadAd; only fromPreload and the
     * listener differ.
     */
    public void loadNativeAdInternal(final Context context, AdParams adParams, boolean fromPreload, final NativeAdListener listener) {
        if (adParams == null) {
            return;
        }

        final String sourceId = adParams.getAdSource();
        AdRequest request = new AdRequest.AdRequestBuilder("11")
                .setRequestId(sourceId)
                .setSlotId(adParams.getAdUnitId())
                .setTest(fromPreload)
                .setMaxRetries(adParams.getAdType())
                .setConfig(adParams.getAdSourceConfig())
                .setTimeout(adParams.getBackgroundColor())
                .setAdMode(adParams.getWidth())
                .setPriority(adParams.getHeight())
                .build();
        AdManager adManager = AdManager.getInstance();
        // onAdRequest is left empty, so the listener hears only about errors and loaded ads.
        adManager.preloadAd(context, request, new AdLoadCallback<BaseNativeAd>() {
            @Override
            public void onAdRequest(AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onAdError(AdLoadError error, AdTraceInfo adTraceInfo) {
                Logger.debug("ToSdk", TAG, "loadNativeAd", "onError", error.toString(), sourceId);

                if (listener != null) {
                    listener.onAdError(error);
                }
            }

            @Override
            public void onAdLoaded(BaseNativeAd ad, AdTraceInfo adTraceInfo, boolean isCache) {
                Logger.debug("ToSdk", TAG, "loadNativeAd", sourceId);

                if (listener != null) {
                    // The NativeAd wrapper keeps the listener and is handed over through onAdBound
                    // along with the cache flag. Preload passes no listener, so no wrapper is
                    // built.
                    NativeAd adImpl = new NativeAd(ad, listener);
                    listener.onAdBound(adImpl, adTraceInfo, isCache);
                }
            }
        });
    }
}
