/*
 * Holds the listener for one show. internalShow stores the listener before calling the subclass's
 * show, so show can already report through showListener, and clearImpressionListener drops it.
 */
package rewardvideo.listener;

import android.app.Activity;

import app.ads.model.AdDataHolder;

/**
 * Abstract reward video ad that is shown with a listener.
 */
public abstract class RewardVideoAd extends AdDataHolder {
    public RewardVideoListener showListener;

    public abstract void show(Activity activity);

    public final void internalShow(Activity activity, RewardVideoListener listener) {
        this.showListener = listener;
        show(activity);
    }

    public void clearImpressionListener() {
        showListener = null;
    }
}
