// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): fills no real ads; see standin.StandInAds.
// After init (any non-empty app id) the load manager answers; before it, there is none.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {
    /** Read by reflection by the app's loader. */
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static KsLoadManager loadManager;

    public static synchronized void init(Context context, SdkConfig config) {
        if (config != null && config.appId != null && !config.appId.isEmpty()) {
            loadManager = new KsLoadManager();
            sInited.set(true);
        }
    }

    public static synchronized KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
