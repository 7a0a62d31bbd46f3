/*
 * Keeps rewarded video ads for one key and serves load and show calls on them. getInstance finds
 * or registers the instance in the registry of CacheManager. load packs the caller's context,
 * auto-load flag and listener into a RewardVideoRequest and passes it to the inherited startLoad.
 * The overridden createLoader, answerFromCache and failRequest each cast such a config back to
 * RewardVideoRequest. show takes a cached item under the instance lock, removes it, raises its
 * show count and queues a ShowTask, which records tracking data and then hands the ad to
 * InternalShowTask on the main thread.
 */
package implements_.implements_.int_.cache;

import android.app.Activity;
import android.content.Context;

import app.ads.core.model.AdError;
import app.ads.model.AdErrorFactory;
import app.ads.model.AdInfo;
import com.anythink.core.common.CachedAd;
import com.anythink.core.common.CacheEntry;
import com.anythink.core.common.PlacementLoader;
import com.anythink.core.common.AbstractPlacementConfig;
import com.anythink.core.common.CacheManager;
import com.anythink.core.common.void_.TaskRunner;
import rewardvideo.ad.RewardVideoCallback;
import rewardvideo.listener.RewardVideoAd;

/**
 * Holds cached rewarded video ads for one key string; getInstance keeps a single instance per key
 * in the registry from CacheManager.getInstance().
 */
public class AdCache extends CacheEntry {
    public static final  String           CACHE_TAG      = "this";
    /**
     * Read by load and createLoader; the constructor sets both to the key through setIds.
     */
    String                                placementId;
    String                                unitId;

    private AdCache(Context paramContext, String paramString) {
        super(paramContext, paramString);
        // The key is the ad unit id, which also serves as the placement id.
        setIds(paramString, paramString);
    }

    @Override
    public final PlacementLoader createLoader(AbstractPlacementConfig paramABTest) {
        // The cast assumes the config was built by load; any other AbstractPlacementConfig type
        // throws ClassCastException.
        RewardVideoRequest localRewardVideoRequest = (RewardVideoRequest) paramABTest;
        RewardVideoAdImpl localRewardVideoAdImpl = new RewardVideoAdImpl(localRewardVideoRequest.context);
        localRewardVideoAdImpl.setIds(this.placementId, this.unitId);
        localRewardVideoAdImpl.listener = localRewardVideoRequest.listener;
        // The enabled flag given to load becomes the loader's auto-load setting.
        localRewardVideoAdImpl.setAutoLoad(localRewardVideoRequest.enabled);
        return localRewardVideoAdImpl;
    }

    @Override
    public final void answerFromCache(AbstractPlacementConfig paramABTest) {
        // A request without a listener is allowed and completes without any callback.
        RewardVideoCallback nativeCallback = ((RewardVideoRequest) paramABTest).listener;
        if (nativeCallback != null) {
            nativeCallback.onAdVideoEnd();
        }
    }

    @Override
    public final void failRequest(AbstractPlacementConfig abstractPlacementConfig, AdError adError2) {
        RewardVideoCallback italiaListener = ((RewardVideoRequest) abstractPlacementConfig).listener;
        // The error is passed to the listener as received, without wrapping.
        if (italiaListener != null) {
            italiaListener.onAdLoadFailed((adError2));
        }
    }

    private static void notifySuccess(RewardVideoRequest RewardVideoRequest) {
        RewardVideoCallback rewardVideoCallback = RewardVideoRequest.listener;
        if (rewardVideoCallback != null) {
            rewardVideoCallback.onAdVideoEnd();
        }
    }

    /**
     * paramContext is only used when no AdCache is registered under paramString. An entry of
     * another CacheEntry subclass is replaced.
     */
    public static AdCache getInstance(Context paramContext, String paramString) {
        CacheEntry localCacheEntry = CacheManager.getInstance().getEntry(paramString);
        if ((localCacheEntry == null) || (!(localCacheEntry instanceof AdCache))) {
            localCacheEntry = new AdCache(paramContext, paramString);
            CacheManager.getInstance().putEntry(paramString, localCacheEntry);
        }
        // The cast cannot fail, because the entry is either the AdCache found or the one just
        // created.
        return (AdCache) localCacheEntry;
    }

    /**
     * Synchronized on this instance, so two show calls on the same key take, remove and count
     * items one after another.
     */
    public final synchronized void show(Activity activity, String scene, RewardVideoCallback italiaListener) {
        CachedAd localCacheItem = getCachedAd(activity, true);
        if (localCacheItem == null) {
            // Without a cached item the listener, if set, gets a show failure with code "4001" and
            // AdInfo.fromAd(null), and nothing is queued.
            AdError error = AdErrorFactory.createError("4001", "", "No Cache.");
            if (italiaListener != null) {
                italiaListener.onAdShowFailed(error, AdInfo.fromAd(null));
            }
            return;
        }
        // If the cached ad is not a RewardVideoAd, the item is not removed here and the listener
        // is not called at all.
        if ((localCacheItem != null) && ((localCacheItem.getAd()) instanceof RewardVideoAd)) {
            // Take the item out of the cache, count the show and run it in the background
            removeCachedAd(localCacheItem);
            // A new show id is made before queuing; ShowTask later copies adCache.showId into the
            // tracking info.
            newShowId();
            // For example, an item already shown once goes from a count of 1 to 2.
            localCacheItem.setShowCount(localCacheItem.getShowCount() + 1);
            // The remaining work runs as a task on TaskRunner.getInstance(), so show returns before
            // the ad is displayed.
            TaskRunner.getInstance().execute(new ShowTask(this, localCacheItem, scene, activity, italiaListener));
        }
    }

    public final void load(Context paramContext, boolean paramBoolean, RewardVideoCallback listener) {
        RewardVideoRequest localRewardVideoRequest = new RewardVideoRequest();
        localRewardVideoRequest.enabled = paramBoolean;
        // The request's scene is the placement id, which equals the key; the scene used for
        // display is passed to show separately.
        localRewardVideoRequest.scene = this.placementId;
        localRewardVideoRequest.unitId = this.unitId;
        localRewardVideoRequest.listener = listener;
        localRewardVideoRequest.context = paramContext;
        // The load runs with the cache's application context and inherited adPlacementId, while
        // the caller's context reaches the loader only through the request.
        super.startLoad(this.appContext, "1", this.adPlacementId, localRewardVideoRequest);
    }

    /**
     * Builds the same loader as createLoader, but from a request that is already typed.
     */
    private PlacementLoader buildResult(RewardVideoRequest paramAdRequestConfigInfo) {
        RewardVideoAdImpl localRewardVideoAdImpl = new RewardVideoAdImpl(paramAdRequestConfigInfo.context);
        localRewardVideoAdImpl.setIds(this.placementId, this.unitId);
        localRewardVideoAdImpl.listener = paramAdRequestConfigInfo.listener;
        localRewardVideoAdImpl.setAutoLoad(paramAdRequestConfigInfo.enabled);
        return localRewardVideoAdImpl;
    }

    private static void notifyFailed(RewardVideoRequest RewardVideoRequest, AdError adError) {
        RewardVideoCallback rewardVideoCallback = RewardVideoRequest.listener;
        if (rewardVideoCallback != null) {
            rewardVideoCallback.onAdLoadFailed(adError);
        }
    }

    /**
     * The constructor passes the key for both ids.
     */
    private void setIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
