/*
 * Answers device, network and process questions with single platform calls, holding no state
 * beyond the two public flags.
 */
package com.to.base.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

/**
 * Device and process facts that the SDK asks for.
 */
public class MachineUtils {
    /** Display.getSize exists from API 13, below every supported version. */
    public static boolean hasDisplayGetSize = true;
    /** Whether screen sizes count the navigation bar area (set for devices that need it). */
    public static boolean useRealScreenSize = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, so that case and a missing
        // ConnectivityManager both answer false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static String getProcessName(Context context) {
        // From Android P the process name comes from a static call; before that, this process is
        // found by pid among the running app processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when the process list is missing or has no entry with this pid.
        return null;
    }

    /** OAID stands in for the IMEI, which apps cannot read from Android 10 on. */
    public static boolean isOaidSupported(Context context) {
        // Only the API level is checked, so any device on Android 10 or later answers true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isActivityAlive(Activity activity) {
        // isFinishing alone misses activities that are already destroyed, so both are checked; a
        // null activity counts as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isDebuggable(Context context) {
        // The flag comes from android:debuggable in the manifest, which debug builds set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The debug and account menus are open on debuggable builds only. */
    public static boolean isMachineAllowed(Context context) {
        return context != null && isDebuggable(context);
    }

    /** The device's id: its Android ID. */
    public static String getMachineId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static String getUserId(Context context) {
        return getMachineId(context);
    }

    public static boolean isNavigationBarVisible() {
        Resources res = Resources.getSystem();
        // Looks up the framework's own bool resource by name; getIdentifier gives 0 when the
        // device does not define it, and the bar then counts as hidden.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static boolean useLargeStatusBar() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Screen size buckets are ordered small, normal, large, xlarge, so this is true for large
        // and xlarge screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isStatusBarHidden(Context context) {
        // Only an Activity has a window to read, so any other Context answers false.
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
