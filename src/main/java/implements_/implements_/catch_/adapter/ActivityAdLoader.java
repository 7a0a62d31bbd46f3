/*
 * Loads and shows full-screen activity ads for one placement, keeping one loader per placement id
 * in the shared CacheManager so repeated getInstance calls reuse it. loadAd packs the caller's
 * context, listener and flag into a ShowRequest and hands it to the inherited startLoad. The
 * overrides createLoader, answerFromCache and failRequest turn that request into an AdShowAdapter
 * or into direct listener callbacks. showAd takes a cached ActivityAd out of the cache, records
 * its tracking data on a TaskRunner thread, and then displays it on the main thread with a
 * TrackingShowCallback that forwards the ad's lifecycle to the listener.
 */
package implements_.implements_.catch_.adapter;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.TrackingInfo;
import com.anythink.core.common.CachedAd;
import com.anythink.core.common.CacheEntry;
import com.anythink.core.common.AdTracker;
import com.anythink.core.common.PlacementLoader;
import com.anythink.core.common.AbstractPlacementConfig;
import com.anythink.core.common.CacheManager;
import com.anythink.core.common.util.TrackingStore;
import com.anythink.core.common.void_.TaskRunner;

import ads.sdk.activity.base.ad.ActivityAd;
import ads.sdk.activity.listener.AdEventListener2;
import app.ads.core.model.AdError;

public class ActivityAdLoader extends CacheEntry {

    public static final String ADAPTER_KEY = "this";

    /**
     * Private, so instances come only from getInstance, which also registers them in the
     * CacheManager.
     */
    private ActivityAdLoader(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final PlacementLoader createLoader(AbstractPlacementConfig config) {
        // The config must be a ShowRequest, as loadAd builds it; any other config type throws
        // ClassCastException here.
        ShowRequest req = (ShowRequest) config;
        AdShowAdapter adapter = new AdShowAdapter(req.context);
        adapter.listener = req.listener;
        adapter.markAutoReload(req.enabled);
        return adapter;
    }

    @Override
    public final void answerFromCache(AbstractPlacementConfig config) {
        // A request answered from cache gets onAdDismissed, the same callback
        // AdShowAdapter.onLoadSuccess sends after a fresh load, so callers see one success signal
        // either way; a null listener gets nothing.
        AdEventListener2 l = ((ShowRequest) config).listener;
        if (l != null) {
            l.onAdDismissed();
        }
    }

    @Override
    public final void failRequest(AbstractPlacementConfig config, AdError error) {
        // The error is passed on unchanged; with a null listener the failure is silently dropped.
        AdEventListener2 l = ((ShowRequest) config).listener;
        if (l != null) {
            l.onAdShowFailed(error);
        }
    }

    private static void notifyDismissed(ShowRequest req) {
        AdEventListener2 l = req.listener;
        if (l != null) {
            l.onAdDismissed();
        }
    }

    public static ActivityAdLoader getInstance(Context context, String placementId) {
        CacheEntry entry = CacheManager.getInstance().getEntry(placementId);
        // A missing entry, or one of another CacheEntry subclass, is replaced with a new loader for
        // this placement.
        if (entry == null || !(entry instanceof ActivityAdLoader)) {
            entry = new ActivityAdLoader(context, placementId);
            CacheManager.getInstance().putEntry(placementId, entry);
        }
        // The check above leaves only an ActivityAdLoader in entry, so this cast cannot fail.
        return (ActivityAdLoader) entry;
    }

    /**
     * Synchronized on the loader, so concurrent showAd calls fetch and remove cached ads one at a
     * time. If no cached ActivityAd is found, nothing happens and the listener gets no callback.
     */
    public final synchronized void showAd(Activity activity, String scenario, AdEventListener2 listener) {
        CachedAd holder = this.getCachedAd(activity, true);
        if (holder != null && holder.getAd() instanceof ActivityAd) {
            // The ad is taken out of the cache before display, so a later showAd call cannot pick
            // up the same ad.
            this.removeCachedAd(holder);
            // The new show id is made under the lock; the background task below copies the showId
            // field into the tracking info.
            this.newShowId();
            holder.setShowCount(holder.getShowCount() + 1);

            // Records the show for tracking, then hands the actual display to another executor.
            TaskRunner.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    ActivityAd ad = (ActivityAd) holder.getAd();
                    // With a null activity, the ad keeps whatever context it already had.
                    if (activity != null) {
                        ad.refreshActivityContext(activity);
                    }

                    TrackingInfo trackingInfo = holder.getAd().getTrackingInfo();
                    // One timestamp feeds both the derived show id and the tracking event, so the
                    // two carry the same time.
                    long now = System.currentTimeMillis();
                    if (trackingInfo != null) {
                        trackingInfo.showId = showId;
                        trackingInfo.scenario = scenario;
                        // The plain showId set above is then replaced by an id built from
                        // placement id, request id and this timestamp.
                        trackingInfo.setShowId(com.anythink.core.common.void_.SdkHelper.makeShowId(
                                trackingInfo.getPlacementId(), trackingInfo.getRequestId(), now));
                        TrackingStore.save(appContext, trackingInfo);
                    }

                    com.anythink.core.common.ShowRecord.getInstance().onShown(appContext, holder);

                    // Event code 13 is stamped with the same time; trackingInfo may be null at
                    // this point, since the block above only guards its own use.
                    AdTracker.getInstance(appContext).trackEventAt(
                            13, trackingInfo,
                            holder.getAd().getmUnitgroupInfo(), now);

                    // Display is posted to the main thread only after all tracking on the worker
                    // thread is done.
                    com.anythink.core.common.short_.SdkRuntime.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            ad.setScenario(scenario);
                            // Each show gets its own TrackingShowCallback bound to this ad and
                            // listener.
                            ad.internalShow(activity, new TrackingShowCallback(ad, listener));
                        }
                    });
                }
            });
        }
    }

    public final void loadAd(Context context, boolean enabled, AdEventListener2 listener) {
        ShowRequest req = new ShowRequest();
        req.context = context;
        req.listener = listener;
        req.enabled = enabled;
        // Loading uses the entry's own appContext and placement id; the caller's context travels
        // inside the request to the adapter.
        super.startLoad(this.appContext, "3", this.adPlacementId, req);
    }

    private static PlacementLoader buildAdapter(ShowRequest req) {
        AdShowAdapter adapter = new AdShowAdapter(req.context);
        adapter.listener = req.listener;
        adapter.markAutoReload(req.enabled);
        return adapter;
    }

    private static void notifyFailed(ShowRequest req, AdError error) {
        AdEventListener2 l = req.listener;
        if (l != null) {
            l.onAdShowFailed(error);
        }
    }

    private static void noOp() {
    }

    private static void doNothing() {
    }

    private static void idle() {
    }
}
