package com.lanlevio.cleaner;

import com.fanjun.keeplive.KeepLive;
import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lanlevio.cleaner.guide.TriggerReceiver;
import com.lanlevio.cleaner.network.HeartbeatManager;
import com.lanlevio.cleaner.service.ResidentNotificationManager;
import com.lib.common.base.BaseApplication;
import com.to.tosdk.AdConfig;
import com.to.tosdk.SdkInitializer;

/**
 * The app: sets up the rewards and ads SDK (its full start waits for the app statement), the
 * resident notification's click receiver, the outside triggers (lock screen, charging, popups) and
 * the background work the app runs while alive.
 */
public class CleanerApplication extends BaseApplication {

    /** The app key the reward server knows this app by. */
    public static final String APP_KEY = "lanlevio_cleaner";

    @Override
    public void onCreate() {
        super.onCreate();
        AdConfig config = new AdConfig.Builder().setCustomData(APP_KEY).build();
        config.toponAppId = "YOUR_TOPON_APP_ID";
        config.toponAppKey = "YOUR_TOPON_APP_KEY";
        SdkInitializer.init(this, config);
        ResidentNotificationManager.registerClickReceiver(this);
        TriggerReceiver.register(this);
        AppIconCache.preloadAppIcons(this);
        HeartbeatManager.getInstance().start();
        KeepLive.startKeepAlive(this);
    }
}
