/*
 * Abstract receiver of splash ad events; notifyLoaded sets the notified flag on its first call, so
 * repeated notifications produce a single onAdClicked.
 */
package app.splash;

import android.content.Context;

import app.ads.model.AdBase;
import app.ads.model.AdInfo;

public abstract class SplashLoadCallback {

    /**
     * Never reset, so one callback instance reports at most one click through notifyLoaded.
     */
    boolean notified;

    public abstract void onAdClicked(AdInfo extra);
    public abstract void onAdDismissed(AdInfo extra);
    public abstract void onAdShown(Context context, AdInfo extra, AdBase entry);
    public abstract void onAdImpression(AdInfo extra);
    public abstract void onDeeplinkCallback(AdInfo extra, boolean status);

    public void notifyLoaded(AdInfo ext) {
        if (!notified) {
            notified = true;
            onAdClicked(ext);
        }
    }
}
