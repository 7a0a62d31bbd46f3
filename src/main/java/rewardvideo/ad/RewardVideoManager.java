/*
 * Binds one placement to its AdCache adapter and passes load and show requests to it, handing over
 * the same internal callback each time. That callback reposts every adapter event onto the main
 * thread through SdkContext and relays it to whichever listener setListener last stored. The
 * manager keeps the application context for readiness and status checks, and holds an Activity
 * only through a weak reference so the Activity can still be garbage-collected. isAdReady,
 * getAdStatus and show first check that the SDK has a context, an app id and an app key.
 */
package rewardvideo.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.common.short_.SdkConst.AdEvents;
import com.anythink.core.common.adid.SdkContext;
import com.anythink.core.common.CacheManager;

import app.ads.core.cache.AdCacheEntry;
import app.ads.core.cache.AdCacheManager;

import app.ads.core.model.AdError;
import app.ads.model.AdErrorFactory;
import app.ads.model.AdInfo;
import app.ads.model.AdLogger;
import app.ads.model.AdStatusInfo;

import implements_.implements_.int_.cache.AdCache;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Loads and shows reward video ads of one placement.
 */
public class RewardVideoManager {

    final String tag = RewardVideoManager.class.getSimpleName();
    /**
     * May be null, in which case relayed events are dropped without error.
     */
    RewardVideoCallback listener;

    /**
     * Set only when the constructor receives an Activity, and stays null for any other kind of
     * context.
     */
    WeakReference<Activity> activityRef;
    Context appContext;
    String placementId; //unit id
    AdCache adapter;

    public RewardVideoManager(Context context, String placementId) {
        this.placementId = placementId;
        // The application context is held strongly, while an Activity is held only weakly below.
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<Activity>((Activity) context);
        }
        this.adapter = AdCache.getInstance(context, placementId);
    }

    /**
     * Passed to the adapter on every load and show. Each event is handed to runOnMainThread as a Runnable
     * rather than sent directly, and the listener is read only when the Runnable runs. A listener
     * set in between therefore receives events already queued.
     */
    private RewardVideoExtendedCallback internalCallback = new RewardVideoExtendedCallback() {
        @Override
        public void onAdLoaded(final AdInfo adInfo) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded(adInfo);
                    }
                }
            });
        }

        @Override
        public void onAdVideoStart(final AdInfo adInfo) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdVideoStart(adInfo);
                    }
                }
            });
        }

        @Override
        public void onAdShown(final AdInfo adInfo) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShown(adInfo);
                    }

                }
            });
        }

        @Override
        public void onAdClosed(final AdInfo adInfo) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed(adInfo);
                    }
                }
            });

            // Load the next ad when a cached one is ready and no load is running
            if (isReadyInternal()) {
                // This runs at once on the adapter's calling thread, not inside the Runnable, so
                // the reload can start before the listener hears onAdClosed. It passes true for
                // isPrepareAdLoadTriggered, while loadAd and loadAdWithContext pass false.
                doLoad(getShowContext(), true);
            }
        }

        @Override
        public void onAdRewarded(final AdInfo adInfo, final boolean rewardSuccess) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only a listener that also implements RewardVideoExtendedCallback hears
                    // rewards, so a plain RewardVideoCallback gets no reward event.
                    if (listener != null && listener instanceof RewardVideoExtendedCallback) {
                        ((RewardVideoExtendedCallback) listener).onAdRewarded(adInfo, rewardSuccess);
                    }
                }
            });
        }

        @Override
        public void onAdVideoEnd() {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdVideoEnd();
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(final AdError adError) {
            // resetLoading is called right away on the calling thread, before the failure is
            // queued for the listener. A retry made inside the listener's onAdLoadFailed therefore
            // comes after the reset.
            if (adapter != null) {
                adapter.resetLoading();
            }
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed(adError);
                    }
                }
            });
        }

        @Override
        public void onAdVideoComplete(final AdInfo adInfo) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdVideoComplete(adInfo);
                    }
                }
            });
        }

        @Override
        public void onAdShowFailed(final AdError adError, final AdInfo adInfo) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFailed(adError, adInfo);
                    }
                }
            });
        }
    };

    private boolean isReadyInternal() {
        // Ready means the AdCacheManager holds an entry for this placement whose state equals 1,
        // and the adapter reports no load in progress. For example, an entry with state 1 while a
        // load is running gives false, so onAdClosed starts no second load.
        AdCacheEntry adCacheEntry = AdCacheManager.getInstance(SdkContext.getInstance().getContext()).getEntry(this.placementId);
        return adCacheEntry != null && adCacheEntry.getState() == 1 && !adapter.isLoading();
    }

    private Context getShowContext() {
        // The Activity may have been collected, in which case get returns null and the application
        // context is used instead.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            return activity;
        }
        return this.appContext;
    }

    /**
     * Requests an ad.
     */
    public void loadAd() {
        doLoad(getShowContext(), false);
    }

    /**
     * Returns whether an ad of this placement is ready for using.
     * return whether ad is ready
     */
    public boolean isAdReady() {
        // If the SDK has no context, app id or app key, the adapter is never asked, false is
        // returned and no IS_READY event is logged.
        if (SdkContext.getInstance().getContext() == null || TextUtils.isEmpty(SdkContext.getInstance().getAppId()) || TextUtils.isEmpty(SdkContext.getInstance().getAppKey())) {
            Log.e(tag, "SDK init error!");
            return false;
        }
        // Readiness is checked against the application context, never the Activity, and the result
        // is logged before it is returned.
        boolean ret = this.adapter.isReady(appContext);
        AdLogger.logEvent(placementId, AdEvents.REWARDED_VIDEO, AdEvents.IS_READY, String.valueOf(ret), "");
        return ret;
    }

    public void loadAdWithContext(Context loadContext) {
        // A null loadContext falls back to the same context that loadAd would use.
        doLoad(loadContext != null ? loadContext : getShowContext(), false);
    }


    private void doLoad(Context context, boolean isPrepareAdLoadTriggered) {
        // The start event is logged before the adapter is called, so it is recorded even if that
        // call throws.
        AdLogger.logEvent(placementId, AdEvents.REWARDED_VIDEO, AdEvents.LOAD, AdEvents.START, "");
        this.adapter.load(context, isPrepareAdLoadTriggered, internalCallback);
    }

    /**
     * Stores extra information for this placement.
     */
    public void setExtraInfo(Map<String, Object> taskInfo) {
        // The attributes are kept in the CacheManager under this placement id, not in the manager
        // itself.
        CacheManager.getInstance().putAttributes(placementId, taskInfo);
    }

    public void setListener(RewardVideoCallback listener) {
        // Passing null stops relayed events and also silences doShow's init-error report.
        this.listener = listener;
    }

    private void doShow(Activity activity, String scenario) {
        AdLogger.logEvent(placementId, AdEvents.REWARDED_VIDEO, AdEvents.SHOW, AdEvents.START, "");
        // If init checks fail, the listener is called directly, not through runOnMainThread, with error
        // code "9999" and an AdInfo built from null. The adapter is never asked to show.
        if (SdkContext.getInstance().getContext() == null || TextUtils.isEmpty(SdkContext.getInstance().getAppId()) || TextUtils.isEmpty(SdkContext.getInstance().getAppKey())) {
            AdError adError = AdErrorFactory.createError("9999", "", "sdk init error");
            if (listener != null) {
                listener.onAdShowFailed(adError, AdInfo.fromAd(null));
            }
            Log.e(tag, "SDK init error!");
            return;
        }
        // An explicitly passed activity wins, and the remembered one is tried only when it is
        // null.
        if (activity == null && activityRef != null) {
            activity = activityRef.get();
        }
        // A missing Activity is only logged, and the adapter is still asked to show with null.
        if (activity == null) {
            Log.e(tag, "RewardedVideo Show Activity is null.");
        }
        this.adapter.show(activity, scenario, internalCallback);
    }

    /**
     * Returns the ad status info (shown/ready status. etc.) of this placement.
     * @return ad status info.
     */
    public AdStatusInfo getAdStatus() {
        if (SdkContext.getInstance().getContext() == null || TextUtils.isEmpty(SdkContext.getInstance().getAppId()) || TextUtils.isEmpty(SdkContext.getInstance().getAppKey())) {
            Log.e(tag, "SDK init error!");
            // Without init, a fresh AdStatusInfo built from false, false and null is returned, the
            // adapter is not queried and nothing is logged.
            return new AdStatusInfo(false, false, null);
        }
        AdStatusInfo ret = this.adapter.getAdStatus(appContext);
        AdLogger.logEvent(placementId, AdEvents.REWARDED_VIDEO, AdEvents.STATUS, ret.toString(), "");
        return ret;
    }

    public void show(Activity activity, String scenario) {
        // A scenario that SdkHelper.isValidScenario rejects is replaced by an empty string, the
        // same value that show(Activity) passes.
        doShow(activity, !com.anythink.core.common.void_.SdkHelper.isValidScenario(scenario) ? "" : scenario);
    }

    public void show(Activity activity) {
        doShow(activity, "");
    }

}
