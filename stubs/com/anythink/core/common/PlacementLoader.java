// Stand-in for the Anythink mediation SDK (com.anythink): the loader of one load request.
// CacheEntry reports the result to it: onAdLoaded the loaded ad, then onLoadSuccess; or onLoadFail
// the error.
package com.anythink.core.common;

import android.content.Context;

import app.ads.core.model.AdError;
import app.ads.model.AdDataHolder;

public abstract class PlacementLoader {
    protected final Context context;
    /** Set when the load was given up: results are then no longer passed on. */
    protected boolean cancelled;
    protected String placementId;
    protected String unitId;
    protected boolean autoLoad;

    protected PlacementLoader(Context context) {
        this.context = context;
    }

    /** Drops the listener. */
    public abstract void clearListener();

    /** The load succeeded. */
    public abstract void onLoadSuccess();

    /** The load failed. */
    public abstract void onLoadFail(AdError error);

    /** The ad that was loaded. */
    public abstract void onAdLoaded(AdDataHolder ad);

    /** Gives up the load. */
    public void cancel() {
        cancelled = true;
    }

    /** Releases the loader. */
    public void release() {
        clearListener();
    }

    /** An ad of the load failed (to show or to load). */
    protected void onAdFailed(AdDataHolder ad, AdError error) {
    }

    public void setIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /** Marks the load as started by an automatic reload. */
    public void markAutoReload(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }
}
