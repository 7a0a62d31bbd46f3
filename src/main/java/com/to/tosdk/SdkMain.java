/*
 * Sets up the SDK in two stages. init2 configures logging, server mode, channel, OAID, activity
 * tracking and the ad config loader. start runs after the statement result and launches reporting,
 * trackers, ad config, collector, push, analytics and location. Settings come from AdConfig and,
 * in debuggable builds, from a debug SharedPrefs file, and flow into ServerApi and the wrapped
 * libraries. Within init2, setApplication runs before checkAppVersionUpgrade reads the application
 * back, and ServerApi.init runs before the OAID fetch whose callback calls ServerApi.setOaid.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.LogcatWriter;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;
import com.to.tosdk.info.SdkInfo;
import com.to.tosdk.splash.SplashAdHelper;

import app.ads.model.AdLogger;
import action.channel.ActionConfig;
import action.channel.ActionManager;
import app.ad.AdManager;
import app.activity.ActivityStackManager;
import app.activity.config.AppConfig;
import app.config.timer.ConfigTimer;
import app.sdk.internal.AppConfigLoader;
import app.sdk.internal.HeartBeatScheduler;
import app.sdk.internal.LocationHelper;
import app.sdk.internal.SdkInitState;
import app.wechat.check.SdkCheckLogger;
import app.user.info.UserInfoManager;
import implements_.catch_.umeng.StatEvent;
import implements_.catch_.umeng.UmengSdk;
import app.withdraw.data.WithdrawManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkMain {

    public static void init2(Application application, AdConfig adConfig) {
        Logger.info(TAG, "initBase");
        // Runs before checkAppVersionUpgrade, which later in init2 asks ActivityStackManager for
        // the application.
        ActivityStackManager.getInstance().setApplication(application);

        boolean muted = false;
        int serverMode = 0;
        String channel = null;

        // In debuggable builds the debug prefs can override server mode, logging and channel. A
        // stored log state of 1 gives true, any other positive value gives false, and 0 falls back
        // to adConfig.muted.
        if (MachineUtils.isDebuggable(application)) {
            int counts = SharedPrefs.getInstance(DEBUG_SHARED_PREFS_NAME).getIntOrDefault(SDK_CONFIG_SERVER_TYPE_BUTTON, 0);
            int logState = SharedPrefs.getInstance(DEBUG_SHARED_PREFS_NAME).getIntOrDefault(SDK_CONFIG_LOG_BUTTON, 0);
            channel = SharedPrefs.getInstance(DEBUG_SHARED_PREFS_NAME).getString(APP_CHANNEL_KEY);
            serverMode = counts;
            muted = logState > 0 ? logState == 1 : adConfig.muted;
        } else {
            muted = adConfig.muted;
        }

        // A positive stored mode wins. Otherwise showCloseButton picks 1 when true and 3 when
        // false, so non-debuggable builds always get 1 or 3.
        serverMode = serverMode > 0 ? serverMode : (adConfig.showCloseButton ? 1 : 3);
        Logger.setEnabled(muted);
        String appKey = adConfig.customData;
        // Reads adConfig.muted directly, not the debug-adjusted value, so a debug log override
        // does not change whether LogcatWriter starts.
        if (adConfig.muted) {
            LogcatWriter.getInstance(application).start();
        }
        ScreenUtils.init(application);//屏幕工具
        SdkInitState.init(adConfig);//初始化SDK状态
        UserInfoManager.getInstance().setUserId(appKey);//UserInfo
        registerActivityLifecycle(application);
        // Channel precedence is the debug prefs channel, then adConfig.remark, then
        // ChannelManager. The first two are also pushed into ChannelHelper, so its later
        // getChannelName calls return the same name.
        ChannelManager.loadFromPrefs();
        if (!TextUtils.isEmpty(channel)) {
            ChannelHelper.setChannelName(channel);
        } else if (!TextUtils.isEmpty(adConfig.remark)) {
            channel = adConfig.remark;
            ChannelHelper.setChannelName(channel);
        } else {
            channel = ChannelManager.getChannel(application);
        }
        // ServerApi receives the app key and the resolved mode and channel here, before initOaid
        // registers the callback that passes the OAID to ServerApi.
        ServerApi.init(appKey, serverMode, channel);
        initOaid(application);
        if (adConfig.autoLoad) {
            SplashAdHelper.init(application);
        }
        checkAppVersionUpgrade();
        initAdPlatform(application);
        SdkCheckLogger.log(new SdkInfo(appKey));
    }

    private static final String TAG = "ToSdk";
    private static final String DEBUG_SHARED_PREFS_NAME = "sp_name_debug";
    private static final String SDK_CONFIG_SERVER_TYPE_BUTTON = "sp_key_debug_server_type";
    private static final String SDK_CONFIG_LOG_BUTTON = "sp_key_debug_log_type";
    private static final String APP_CHANNEL_KEY = "sp_key_debug_channel";
    private static final String SDK_SHARED_PREFS_NAME = "sp_name_sdk";
    private static final String SDK_KEY_APP_VERSION_CODE = "sp_key_app_version_code";

    private static void initOaid(Application application) {
        OaidHelper.fetchOaid(application, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                ServerApi.setOaid(oaid);
            }
        });
    }

    /**
     * Stores the current version code whenever it differs from the saved one, and sends
     * info_app_upgrade only when the saved code was positive. Saved 12 and current 13 stores 13
     * and reports lastVersion 12 and curVersion 13; equal codes do nothing.
     */
    private static void checkAppVersionUpgrade() {
        // DeviceInfo here is the imported com.to.base.common class, because a single-type import
        // shadows the same-package DeviceInfo.
        int versionCode = DeviceInfo.getVersionCode(ActivityStackManager.getApplication());
        SharedPrefs prefs = SharedPrefs.getInstance(SDK_SHARED_PREFS_NAME);
        int savedVersionCode = prefs.getInt(SDK_KEY_APP_VERSION_CODE);
        if (savedVersionCode != versionCode) {
            prefs.putInt(SDK_KEY_APP_VERSION_CODE, versionCode);
            //保存最新的版本号
            if (savedVersionCode > 0) {//之前安装过其他版本
                StatEvent.create("info_app_upgrade")
                        .addParam("lastVersion", String.valueOf(savedVersionCode))
                        .addParam("curVersion", String.valueOf(versionCode))
                        .send();
            }
        }
    }

    /**
     * Configures ActionManager only when width is positive, reading the other AdConfig fields into
     * the per-channel settings. startApp is called in every case, with or without a new config.
     */
    private static void initCollector(Application application, AdConfig adConfig) {
        Logger.info(TAG, "initAction", adConfig.width);
        if (adConfig.width > 0) {
            String cha = ChannelManager.getChannel(application);
            ActionConfig config = ActionConfig.Builder.create()
                    .setActionType(adConfig.width)
                    .setChannel(cha)
                    .setJrttAppId(adConfig.trackingUrl)
                    .setGdt(adConfig.productName, adConfig.descriptionText)
                    .setKshou(adConfig.imageUrl, adConfig.iconUrl)
                    .setPdd(adConfig.appId, adConfig.appKey)
                    .build();
            ActionManager.getInstance().setConfig(config);
        }
        ActionManager.getInstance().startApp();
    }

    private static void initPushSdk(AdConfig adConfig) {
        WithdrawManager.getInstance().init(adConfig.bannerUrl, adConfig.iconResId, adConfig.timeoutMs);
    }

    /**
     * The fully qualified AdConfig here is the app.activity.config class, distinct from the
     * AdConfig parameter type used elsewhere in this class; loadConfig runs before fetchConfig for
     * the given id.
     */
    private static void initAdSdk(String configId) {
        app.activity.config.AdConfig.loadConfig();
        app.activity.config.AdConfig.fetchConfig(configId, new app.activity.config.AdConfig.ConfigLoadListener() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoaded(AppConfig config) {

            }
        });
    }

    /**
     * Sends common user info through ServerApi.reportCommonUserInfo.
     */
    private static void fetchConfig() {
        ServerApi.reportCommonUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {

            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    private static void fetchUserOnlineInfo(String appKey) {
        // The user id argument is the app user id from UserInfoManager, or an empty string when no
        // user info is held yet.
        ServerApi.getInitInfo(appKey, UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getAppUserId() : "", new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                // optInt returns 0 for missing or non-numeric fields, so a response without
                // isNewUser is not treated as new and the heartbeat starts with 0. A malformed
                // body throws JSONException and skips the install report, the heartbeat and the
                // startup event. HttpPostClient.debugMode is true only when isNewUser equals 1.
                try {
                    JSONObject object = new JSONObject(response);
                    HttpPostClient.debugMode = object.optInt("isNewUser") == 1;
                    int userOnlineTime = object.optInt("userOnlineTime");
                    if (HttpPostClient.debugMode) {//新用户
                        reportInstall();//上报安装APP
                    }
                    HeartBeatScheduler.getInstance().start(userOnlineTime);
                    reportStartupEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    /**
     * Package-private entry point for sending the install event from elsewhere in the package.
     */
    static void reportInstall() {
        reportInstallEvent();
    }

    /**
     * Both report methods send a fixed event id through doDotAction with an empty first argument
     * and a null callback, so delivery results are not observed.
     */
    private static void reportStartupEvent() {
        EventParams.Builder builder = new EventParams.Builder().setEventId("1000000043");
        ServerApi.doDotAction("", builder.build(), null);
    }

    private static void reportInstallEvent() {
        EventParams.Builder builder = new EventParams.Builder().setEventId("1000000038");
        ServerApi.doDotAction("", builder.build(), null);
    }

    /**
     * Forwards created, started, stopped and destroyed events to ActivityStackManager; the
     * resumed, paused and save-state callbacks do nothing.
     */
    private static void registerActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.getInstance().activityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStackManager.getInstance().activityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStackManager.getInstance().activityStopped(activity);
                ActivityStackManager.getInstance().hasStartedActivities();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().activityDestroyed(activity);
            }
        });
    }

    private static void initAdPlatform(Context context) {
        AppConfigLoader.load(context);
    }

    /**
     * Skips setup when either id is empty; otherwise it initializes AdLogger and turns on its
     * debug output in debuggable builds.
     */
    private static void initTopon(Application application, String appId, String appKey) {
        Logger.info(TAG, "initToponSDK", appId, appKey);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            AdLogger.init(application, appId, appKey);
            if (MachineUtils.isDebuggable(application)) {
                AdLogger.setDebug(true);
                AdLogger.printDebugInfo(application);
            }
            // From API 28, processes of one app cannot share a WebView data directory, so any
            // process not named after the package gets a suffix. NoSuchMethodError is caught in
            // case getProcessName is unavailable at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    String processName = Application.getProcessName();
                    if (!application.getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
            Logger.info(TAG, "initToponSDK DONE!");
        } else {
            Logger.info(TAG, "initToponSDK unfinished", "appId or appKey is empty");
        }
    }

    /**
     * An empty key stops here with a log line; otherwise UmengSdk receives the key and the channel
     * from ChannelManager.
     */
    private static void initUmeng(Application application, String key) {
        Logger.info(TAG, "UMAgent", "initUMSDK", key);
        if (TextUtils.isEmpty(key)) {
            Logger.info(TAG, "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }
        //初始化Umeng基础库
        UmengSdk.init(application, key, ChannelManager.getChannel(application));
    }

    private static void initSensors(Application application, String appKey, boolean showCloseButton) {
        SensorsTracker.getInstance().init(application, appKey, ToSdkApi.getSdkVersionCode(), showCloseButton);
    }

    private static void initPrimaryTracker() {
        AdManager.getInstance().init();
    }

    private static void initSecondaryTracker() {
        ConfigTimer.getInstance().startUpdateTimer();
    }

    /**
     * Called from the onResult callback in SdkInitializer, after init2 has run. The config report
     * and the user online query go out first, then the trackers, ad config, collector and
     * location. The gated steps follow: push only when DefaultPrivacyPolicy is enabled, AdLogger
     * and UmengSdk only with non-empty ids, and SensorsTracker only when adConfig.enabled.
     */
    public static void start(Application application, AdConfig adConfig) {
        fetchConfig();
        //查询用户联机时间
        fetchUserOnlineInfo(adConfig.customData);
        initPrimaryTracker();
        initAdSdk(adConfig.configId);
        initSecondaryTracker();
        initCollector(application, adConfig);
        LocationHelper.getInstance().requestLocation();
        if (new DefaultPrivacyPolicy().isEnabled()) {
            initPushSdk(adConfig);
        }
        //初始化TopOn封装SDK开始
        initTopon(application, adConfig.toponAppId, adConfig.toponAppKey);
        //umeng setup init
        initUmeng(application, adConfig.umengAppKey);
        if (adConfig.enabled) {
            //加载sensor数据采集
            initSensors(application, adConfig.customData, adConfig.showCloseButton);
        }
        // Runs last, so RedPacketPreloader starts after every other step in start.
        SdkBootstrap.initSdk();
    }
}
