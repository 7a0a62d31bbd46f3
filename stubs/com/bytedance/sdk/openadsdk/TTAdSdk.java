// Stand-in for Pangle (com.bytedance.sdk.openadsdk, the Toutiao ad SDK): fills no real ads; see
// standin.StandInAds. init records the config; loads answer on the main Looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config) {
        initSuccess = config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
