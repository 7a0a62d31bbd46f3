/*
 * Decides when to launch InternalSplashAdActivity after the user comes back to the app from
 * outside. init registers a receiver for the close-system-dialogs broadcast, which sets isOutApp,
 * and an activity lifecycle listener that counts started activities. On each start, the listener
 * runs a chain of checks: a one-time disable flag limited to an 8-second window, an intent extra,
 * the outside flag, outside, ad-SDK and NoInternalSplashAd screens, the started count, the remote
 * config switch, the network, and a minimum interval since lastShowTime. Activities implementing
 * ToSdkCallback are treated as outside screens and are left out of the count. All state is static
 * and shared across the process.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdIdHelper;
import com.to.tosdk.NoInternalSplashAd;
import com.to.tosdk.ToSdkCallback;
import com.to.tosdk.activity.InternalSplashAdActivity;

import app.activity.config.AdConfig;

public class SplashAdHelper {

    private static final String TAG = "SplashAdHelper";

    /**
     * The last started activity and whether it was an outside screen. onActivityStarted reads the
     * old flag before overwriting it, which lets it detect a return from an outside screen.
     */
    private static Activity currentActivity;
    private static boolean currentIsOutside;

    /**
     * Set by CloseDialogReceiver. It is reset only by a counted start that gets past the disable
     * flag and the intent extra check.
     */
    private static boolean isOutApp;

    /**
     * Number of started activities that are not outside screens; onActivityStopped keeps it from
     * going below zero.
     */
    private static int startedActivityNum;

    public static SplashListener splashListener;

    public interface SplashListener {
        void showSplash(Activity activity);

        void onAdEvent(String message);
    }

    /**
     * Launch time in milliseconds. It starts at 0, so the first qualifying start normally passes
     * the interval check.
     */
    public static long lastShowTime;

    public static final String DISABLE_SWITCH_SPLASH_ONCE_EXTRA = "disable_switch_splash_once";
    private static boolean disableSwitchOnce;
    private static long disableUntilMillis;

    /**
     * The flag counts only inside the window. E.g. if it is set at t=1000, it applies until t=9000
     * and is ignored afterwards even if never cleared.
     */
    private static boolean isSplashSwitchDisabled() {
        return System.currentTimeMillis() < disableUntilMillis
                ? disableSwitchOnce
                : false;
    }

    /**
     * Passing false clears the flag but keeps the old deadline, which has no effect because the
     * flag is then false.
     */
    public static void setSplashSwitchDisabled(boolean disableSplashSwitch) {
        disableSwitchOnce = disableSplashSwitch;
        if (disableSplashSwitch) {
            disableUntilMillis = System.currentTimeMillis() + 8_000;
        }
    }

    public static void setSplashListener(SplashListener splashListener) {
        SplashAdHelper.splashListener = splashListener;
    }

    /**
     * 注册Activity生命周期回调，在从应用外回到前台时判断是否展示内部开屏广告
     */
    public static void init(final Application application) {
        registerCloseDialogReceiver(application);
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        Logger.info(TAG, "onActivityStarted " + activity.getLocalClassName(),
                                "sIsOutApp", isOutApp, "sStartedActivityNum",
                                startedActivityNum);
                        // Captured before currentIsOutside is replaced, so it tells whether the
                        // previously started activity was an outside screen.
                        boolean oldOutside = currentIsOutside;
                        currentActivity = activity;
                        currentIsOutside = activity instanceof ToSdkCallback;
                        // Outside screens return before counting. This matches onActivityStopped,
                        // which also skips the decrement for them.
                        if (currentIsOutside) {
                            Logger.info(TAG, "onActivityStarted", "当前是端外界面不展示");
                            return;
                        }

                        startedActivityNum++;

                        // The one-time flag is consumed here, after the increment, so the started
                        // count stays accurate even when nothing is shown.
                        if (isSplashSwitchDisabled()) {
                            Logger.info(TAG, "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                            disableSwitchOnce = false;
                            return;
                        }
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            boolean disableSwitchSplashOnce = intent.getBooleanExtra(DISABLE_SWITCH_SPLASH_ONCE_EXTRA, false);
                            Logger.info(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disableSwitchSplashOnce);
                            if (disableSwitchSplashOnce) {
                                // Clears the extra on the same intent so a later restart of this
                                // activity is not suppressed again.
                                intent.putExtra(DISABLE_SWITCH_SPLASH_ONCE_EXTRA, false);
                                Logger.info(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                                return;
                            }
                        }
                        // The flag is cleared on every start that reaches this point, shown or
                        // not, so one broadcast leads to at most one attempt.
                        boolean outApp = isOutApp;
                        isOutApp = false;
                        if (!outApp) {
                            Logger.info(TAG, "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                            return;
                        }

                        if (oldOutside) {
                            Logger.info(TAG, "onActivityStarted", "从端外界面回来时不展示");
                            return;
                        }

                        if (AdIdHelper.isAdSdkPackage(activity.getLocalClassName())) {
                            Logger.info(TAG, "onActivityStarted", "广告界面不展示");
                            return;
                        }

                        if (activity instanceof NoInternalSplashAd) {
                            Logger.info(TAG, "实现了INoInternalSplashAd 不展示");
                            return;
                        }

                        // A count above 1 means another app activity was already started. E.g.
                        // coming back to a single activity gives a count of 1 and passes.
                        if (startedActivityNum > 1) {
                            Logger.info(TAG, "在当前界面前已存在startedActivity 不展示");
                            return;
                        }
                        if (AdConfig.getWithdrawConfig() != null && AdConfig.getWithdrawConfig().internalSplashAdSwitch
                                && MachineUtils.isNetworkAvailable(activity)) {
                            // The configured interval is in seconds. E.g. 30 gives 30000 ms, so a
                            // return 20 s after the last show is rejected.
                            long splashIntervalMillis = AdConfig.getWithdrawConfig().internalSplashAdInterval * 1000;
                            if (System.currentTimeMillis() - lastShowTime >= splashIntervalMillis) {
                                // The timestamp is recorded before launching, so the interval is
                                // measured from this attempt.
                                lastShowTime = System.currentTimeMillis();
                                Logger.info(TAG, "通过所有条件", "show InternalSplashAd");
                                InternalSplashAdActivity.start(activity);
                            } else {
                                Logger.info(TAG, "时间间隔不符合展示条件", System.currentTimeMillis() - lastShowTime);
                            }
                        } else {
                            Logger.info(TAG, "配置开关或网络环境不符合条件");
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }


                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        Logger.info(TAG, "onActivityStopped " + activity.getLocalClassName());
                        boolean isOutside = activity instanceof ToSdkCallback;
                        // Clears the outside flag only if the stopped outside screen is still the
                        // current one, so a newer activity's flag is not overwritten.
                        if (isOutside && activity == currentActivity) {
                            currentIsOutside = false;
                        }
                        if (isOutside) {
                            return;
                        }

                        // Clamped at zero in case stops outnumber counted starts.
                        startedActivityNum--;
                        if (startedActivityNum < 0) {
                            startedActivityNum = 0;
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(
                            Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    private static void registerCloseDialogReceiver(Context context) {
        // Registered on the application passed to init, so the receiver is tied to the application
        // rather than to an activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(
                new CloseDialogReceiver(),
                intentFilter);
    }

    /**
     * 收到关闭系统对话框的广播时标记为已离开应用
     */
    public static class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info(TAG, "onReceive: action: " + action);
            // Any other action leaves isOutApp unchanged.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                isOutApp = true;
            }
        }
    }
}
