/*
 * Base for network native ads cached with an expiry: subclasses render into an AdViewListener,
 * passing index along with the rendered view, and follow resume, pause and destroy calls; shown is
 * a plain flag.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;

public abstract class BaseNativeAd extends ExpiringAdCache {

    protected int index;
    private boolean shown;

    public BaseNativeAd(AdRequest ad) {
        super(ad);
    }


    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public abstract void render(Context context, AdViewListener listener);

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

}
