// Stand-in for the Anythink mediation SDK (com.anythink): the SDK context as the callers name it
// here: the app's context and id (from com.anythink.core.common.adid.SdkContext), the current
// placement (none), and tasks run on the main thread.
package com.anythink.core.common.adid;

import android.content.Context;

import standin.StandInAds;

public class MainThreadExecutor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public static MainThreadExecutor getAppInfo() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    public String getAppId() {
        return SdkContext.getInstance().getAppId();
    }

    /** The placement being loaded; the stand-in tracks none. */
    public String getPlacementId() {
        return null;
    }

    public void post(Runnable task) {
        StandInAds.post(task);
    }

    public void runOnMainThread(Runnable task) {
        SdkContext.getInstance().runOnMainThread(task);
    }
}
