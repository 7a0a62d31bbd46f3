/*
 * Handles taps on the resident notification and keeps its daily red-dot marker. Taps arrive as
 * broadcasts carrying NOTIFICATION_ACTION, and NotificationClickReceiver turns each one into a
 * screen launch chosen by the splash-source value. It then collapses the status bar and may move
 * the red dot. The dot is stored in the "cleaner_cache" store as one "date,position" string that
 * isRedDotValid, getRedDotCount, updateRedDot and saveRedDot share, and ForegroundNotifier.show
 * runs whenever a tap changes it. registerClickReceiver must run before any tap can be handled.
 */
package com.lanlevio.cleaner.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.PreferenceStore;

import java.lang.reflect.Method;

import accelerate.AccelerateActivity;
import accelerate.CoolingActivity;
import accelerate.NetOptimizeActivity;

public class ResidentNotificationManager {
    private static final String SEPARATOR = ",";

    /**
     * Built from the package name when the class loads, so BaseApplication.getInstance() must
     * already return the app by then.
     */
    protected static final String NOTIFICATION_ACTION = BaseApplication.getInstance().getPackageName() + "_MAIN_NOTIFICATION_ACTION";

    /**
     * The exposure events are sent only if notifications are still enabled when the 500 ms delay
     * ends. The no-argument Handler binds to the calling thread's Looper, so this must be called
     * from a thread that has one.
     */
    protected static void reportResidentShown() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()) {
                    EventBuilder.of("resident_notification_show").send();
                    PageTracker.trackPageExposure(AppSaPage.NOTIFICATION);
                }
            }
        }, 500);
    }

    /**
     * Advances the dot along a fixed cycle: a stored 1 becomes 2, then 5, 4, 3, then -1, and -1
     * falls to the default branch, giving 1 again. When the record is not from today the cycle
     * restarts at 1 instead.
     */
    public static void updateRedDot() {
        int redDotCount = getRedDotCount();
        int dot;
        switch (redDotCount) {
            case 1:
                dot = 2;
                break;
            case 2:
                dot = 5;
                break;
            default:
                dot = 1;
                break;
            case 3:
                dot = -1;
                break;
            case 4:
                dot = 3;
                break;
            case 5:
                dot = 4;
                break;
        }
        if (isRedDotValid()) {
            saveRedDot(dot);
        } else {
            saveRedDot(1);
        }
    }

    // 记录格式为 "日期,红点位置"，仅当天的记录有效
    private static boolean isRedDotValid() {
        // An empty or missing record splits to a single element and fails the length check; a
        // record from an earlier day fails the date check.
        String[] arr = PreferenceStore.open("cleaner_cache")
                .getStringWithDefault("SP_KEY_NOTIFICATION_RED_DOT", "").split(SEPARATOR);
        return arr.length >= 2 && arr[0].equals(DateUtils.getCurrentDate());
    }

    /**
     * Returns the stored position without checking the date, so a record from an earlier day still
     * yields its old value. A record with fewer than two parts is replaced by today's "date,1" and
     * 1 is returned; a non-numeric position also returns 1 but leaves the record unchanged.
     */
    public static int getRedDotCount() {
        String[] arr = PreferenceStore.open("cleaner_cache")
                .getStringWithDefault("SP_KEY_NOTIFICATION_RED_DOT", "").split(SEPARATOR);
        if(arr.length < 2) {
            saveRedDot(1);
            return 1;
        }
        int dot = 1;
        try {
            dot = Integer.valueOf(arr[1]);
        } catch (NumberFormatException e) {
        }
        return dot;
    }
    
    /**
     * Registered on the application context, so the receiver lasts as long as the process. Each
     * call adds another receiver, and every tap is then handled once per registration.
     */
    public static void registerClickReceiver(Application app) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_ACTION);
        NotificationClickReceiver notificationClickReceiver = new NotificationClickReceiver();
        app.registerReceiver(notificationClickReceiver, intentFilter);
    }

    /**
     * Maps the from value to a screen: 1 and 3 open MainActivity and pass the value on, 2 opens
     * acceleration, 4 network optimisation and 5 cooling. Any other value opens nothing and leaves
     * btnText null.
     */
    static class NotificationClickReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            int from = SplashSource.getSplashFrom(intent);
            // When AMM.isH(context) is true the tap is dropped before any launch, collapse, dot
            // change or event.
            if (AMM.isH(context)) {
                return;
            }
            String btnText  = null;
            switch (from) {
                case 1:
                    final Intent intent1 = new Intent();
                    intent1.setClass(context, MainActivity.class);
                    SplashSource.putSplashFrom(intent1, from);
                    // The receiver's context is not an activity, so the new-task flag is needed to
                    // start one.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    btnText = context.getString(R.string.notification_main_clean);
                    break;
                case 2:
                    AccelerateActivity.start(context, true);
                    btnText = context.getString(R.string.notification_speedup);
                    break;
                case 3:
                    final Intent intent2 = new Intent();
                    intent2.setClass(context, MainActivity.class);
                    SplashSource.putSplashFrom(intent2, from);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    btnText = context.getString(R.string.notification_wx_clean);
                    break;
                case 5:
                    CoolingActivity.start(context, true);
                    btnText = context.getString(R.string.notification_cool_down);
                    break;
                case 4:
                    NetOptimizeActivity.startNewTask(context);
                    btnText = context.getString(R.string.notification_net_opt);
                    break;
            }
            // Collapses the panel even when no screen was opened.
            collapseStatusBar(context);

            // A stale record restarts the dot at 1. Otherwise the dot moves only when the tapped
            // entry is the one carrying it: a stored 2 with from 2 moves it to 5. Both changes
            // re-show the notification; tapping any other entry changes neither.
            if (!isRedDotValid()) {
                saveRedDot(1);
                ForegroundNotifier.show();
            } else if (from == getRedDotCount()){
                updateRedDot();
                ForegroundNotifier.show();
            }

            EventBuilder.of("resident_notification_click_detail")
                    .addParam("from", String.valueOf(from))
                    .send();

            // Skipped for unmapped from values, which never set a button label.
            if(!TextUtils.isEmpty(btnText)) {
                PageTracker.trackElementClick(AppSaPage.NOTIFICATION, btnText);
            }
        }
    }

    /**
     * 收起通知栏
     */
    public static void collapseStatusBar(Context context) {
        // Gets the status bar service by name and calls its collapse method through reflection:
        // collapse up to API 16, collapsePanels after that. Any failure, such as a missing method
        // or a denied permission, is only printed, so the tap handling carries on.
        try {
            Object service = context.getSystemService("statusbar");
            Method method;
            if (Build.VERSION.SDK_INT <= 16) {
                method = service.getClass().getMethod("collapse");
            } else {
                method = service.getClass().getMethod("collapsePanels");
            }

            method.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the record with today's date, so after any write isRedDotValid is true for the rest
     * of the day.
     */
    private static void saveRedDot(int redDot) {
        PreferenceStore.open("cleaner_cache").putStringSync("SP_KEY_NOTIFICATION_RED_DOT", DateUtils.getCurrentDate() + SEPARATOR + redDot);
    }
}
