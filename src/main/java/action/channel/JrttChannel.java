/*
 * jrtt channel built on AppLog: init validates the app id, starts AppLog and hooks activity resume
 * and pause into it. Event methods call init(false) first, so they can start AppLog without the
 * permission check even when setConfig's init(true) skipped it. activate and purchase are reported
 * once per install, guarded by flags in the sp_name_action preferences. register is sent on every
 * call, and startApp sends nothing.
 */
package action.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.activity.ActivityStackManager;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;

public final class JrttChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_JRTT";

    public JrttChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {
        // Runs init without the permission check; when the channel is already initialised, init
        // only logs and returns.
        init(false);
        try {
            // The stored flag survives restarts, unlike BaseChannel.purchased, so activation is
            // not sent again once it has been recorded.
            if (SharedPrefs.getInstance("sp_name_action").getBoolean("sp_key_event_active_app")) {
                Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventActive已经被调用过!");
                return;
            }
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventActive");
            GameReportHelper.onEventLogin("", true);
            // Written only after the report call returns, so a NoClassDefFoundError leaves it
            // unset and the event is retried next time.
            SharedPrefs.getInstance("sp_name_action").putBoolean("sp_key_event_active_app", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        init(false);
        // Same persisted once-only guard as activate, under its own key.
        if (SharedPrefs.getInstance("sp_name_action").getBoolean("sp_key_event_purchase")) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase已经被调用过!");
            return;
        }
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase");
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
            SharedPrefs.getInstance("sp_name_action").putBoolean("sp_key_event_purchase", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean isCheckPermission) {
        if (this.initialized) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "已经初始化!");
            return;
        }
        //针对Android6.0及以上版本相关处理
        if (isCheckPermission && !hasPhoneStatePermission()) {
            return;
        }
        // A missing app id posts a failure and leaves initialized false.
        if (TextUtils.isEmpty(this.config.jrttAppId)) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "今日头条appId为空!");
            postStatus(false, "今日头条appId为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "初始化今日头条回传SDK Begin");
            InitConfig initConfig = new InitConfig(this.config.jrttAppId, this.config.channel);
            initConfig.setUriConfig(0);
            // AppLog messages are forwarded only while Logger is enabled.
            if (Logger.isEnabled()) {
                initConfig.setLogger(new ILogger() {
                    @Override
                    public void log(String message, Throwable throwable) {
                        Logger.debug("AppLog", ActionManager.logTag, message);
                    }
                });
            }
            initConfig.setAutoStart(true);
            AppLog.init(ActivityStackManager.getApplication(), initConfig);
            // Registered only after AppLog.init succeeds, because the callbacks forward straight
            // to AppLog.
            registerLifecycle(ActivityStackManager.getApplication());
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
            postStatus(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-5.3.0.aar]资源文件是否缺失");
            return;
        }
        // Reached only when AppLog.init and the lifecycle registration both completed.
        this.initialized = true;
        postStatus(true, "");
    }

    /**
     * Forwards each activity's resume and pause to AppLog; the other lifecycle events are ignored.
     * A null application registers nothing.
     */
    private static void registerLifecycle(Application application) {
        if (null == application) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.debug("ToSdk", ActionManager.logTag, "onActivityResumed");
                AppLog.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.debug("ToSdk", ActionManager.logTag, "onActivityPaused");
                AppLog.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * No start-app event is sent for this channel.
     */
    @Override
    public void startApp() {
    }

    @Override
    public void register() {
        // Unlike activate and purchase, register has no stored flag and reports on every call.
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventRegister");
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }
}
