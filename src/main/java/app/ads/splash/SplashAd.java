/*
 * Base for splash ad adapters: internalShow stores the listener and then calls the subclass's
 * show, while cleanImpressionListener drops that reference.
 */
package app.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.model.AdAdapter;

public abstract class SplashAd extends AdAdapter {
    public SplashAdListener listener;

    public int fetchAdTimeout;

    abstract public void show(Activity activity, ViewGroup parent);


    public final void cleanImpressionListener() {
        listener = null;
    }

    public final void internalShow(Activity activity, ViewGroup parent,
                            SplashAdListener listener) {
        // The listener is stored before show runs so the subclass can report events through it
        // while showing.
        this.listener = listener;
        show(activity, parent);
    }

    public final void setFetchAdTimeout(int fetchAdTimeout) {
        this.fetchAdTimeout = fetchAdTimeout;
    }

}
