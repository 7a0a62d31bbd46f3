/*
 * Does the background half of AdCache.show on TaskRunner. It stamps the ad's tracking info with
 * the cache's show id and the scene, plus a show id made from the placement id, the request id and
 * the current time, and saves it. It then records event 13 and the show, points the ad at the
 * caller's activity and posts InternalShowTask to the main thread for display. One timestamp
 * serves both the show id and the tracked event.
 */
package implements_.implements_.int_.cache;

import android.app.Activity;

import com.anythink.core.common.TrackingInfo;
import com.anythink.core.common.CachedAd;
import com.anythink.core.common.AdTracker;
import com.anythink.core.common.util.TrackingStore;
import com.anythink.core.common.util.SdkUtil;
import rewardvideo.ad.RewardVideoCallback;
import rewardvideo.listener.RewardVideoAd;

final class ShowTask implements Runnable {
    final AdCache adCache;
    final CachedAd item;
    final String scene;
    final Activity activity;
    final RewardVideoCallback listener ;

    ShowTask(AdCache adCache, CachedAd paramCacheItem, String paramString, Activity paramAdShowContext, RewardVideoCallback italiaListener) {
        this.adCache = adCache;
        this.item = paramCacheItem;
        this.scene = paramString;
        this.activity = paramAdShowContext;
        this.listener = italiaListener;
    }

    @Override
    public final void run() {
        TrackingInfo trackingInfo = item.getAd().getTrackingInfo();
        long currentTimeMillis = System.currentTimeMillis();
        // With no tracking info nothing is saved, yet the event is still tracked with null info.
        if (trackingInfo != null) {
            trackingInfo.showId = adCache.showId;
            trackingInfo.scenario = scene;
            trackingInfo.setShowId(SdkUtil.makeShowId(trackingInfo.getPlacementId(), trackingInfo.getRequestId(), currentTimeMillis));
            TrackingStore.save(adCache.appContext, trackingInfo);
        }
        AdTracker.getInstance(adCache.appContext).trackEventAt(13, trackingInfo, item.getAd().getmUnitgroupInfo(), currentTimeMillis);
        com.anythink.core.common.ShowRecord.getInstance().onShown(adCache.appContext, item);
        RewardVideoAd rewardVideoAd = (RewardVideoAd) item.getAd();
        Activity localAdShowContext = activity;
        // A null activity skips the refresh.
        if (localAdShowContext != null) {
            rewardVideoAd.refreshActivityContext(localAdShowContext);
        }
        com.anythink.core.common.short_.SdkRuntime.getInstance().runOnMainThread(new InternalShowTask(this, rewardVideoAd));
    }
}
