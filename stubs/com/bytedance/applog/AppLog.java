// Stand-in for Bytedance's attribution SDK (com.bytedance.applog): reports to no server; init and
// the page hooks only log through the caller's logger.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init " + initConfig.getAppId());
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity.getClass().getSimpleName());
    }

    static void log(String message) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(message, null);
        }
    }
}
