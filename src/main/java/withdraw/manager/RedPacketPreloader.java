/*
 * Warms up a reward video ad for one fixed ad source so it is ready before it is shown. start
 * posts a task to the main thread that runs one second later. The task takes the current top
 * activity and asks AdManager to preload, but only when ad config exists for that source.
 */
package withdraw.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ad.AdManager;
import app.ad.AdParams;
import app.activity.ActivityStackManager;
import app.sdk.internal.AdConfigHelper;
import com.to.base.network2.AdItem;

import java.util.LinkedList;

public class RedPacketPreloader {

    /**
     * If no activity is on top when the delay ends, nothing is preloaded and no retry is
     * scheduled.
     */
    private static void postPreload() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                if (topActivity != null) {
                    preloadRedPacket(topActivity);
                }
            }
        }, 1000);
    }

    public static void start() {
        postPreload();
    }

    public static void preloadRedPacket(Activity act) {
        if (act == null) {
            return;
        }
        // A null or empty list means no ad is configured for this source, so the preload is
        // skipped. The list is only checked, never passed on.
        final LinkedList<AdItem> adItemList = AdConfigHelper.getInstance().getAdConfigList("b0643b954602");
        if (adItemList == null || adItemList.isEmpty()) {
            return;
        }
        AdParams adParams = new AdParams.Builder()
                .setAdSource("b0643b954602")
                .setAdUnitId("红包激励预加载")
                .build();
        AdManager.getInstance().preloadRewardVideoAd(act, adParams);
    }
}
