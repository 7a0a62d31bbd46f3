package ads.sdk.activity.base.ad;

import android.app.Activity;

import app.ads.model.AdDataHolder;

/**
 * A full-screen (Activity) ad of a network, shown with a callback for its events.
 */
public abstract class ActivityAd extends AdDataHolder {
    public AdStateCallback showListener;

    public abstract void show(Activity activity);

    public final void internalShow(Activity activity, AdStateCallback listener) {
        this.showListener = listener;
        show(activity);
    }

    public void clearImpressionListener() {
        showListener = null;
    }
}
