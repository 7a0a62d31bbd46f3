/*
 * Application base that stores itself as a static singleton during onCreate, initialises
 * ScreenUtils and records the launch time. setApplication also forwards the started and stopped
 * events of every activity in the app to AppComponent. getInstance only works after onCreate or an
 * explicit setApplication call has run. Helper methods find the current process name and report
 * whether this is the main process.
 */
package com.lib.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.lib.common.AppComponent;
import com.lib.common.utils.ScreenUtils;

import java.util.Objects;

public class BaseApplication extends MultiDexApplication {

    protected static BaseApplication sInstance;

    protected long mLaunchTimestamp;

    public static String sAdTestFlag;

    public static String ab = "";

    public static BaseApplication getInstance() {
        if (sInstance == null) {
            // Throws instead of returning null, so a missing setApplication call fails at once.
            throw new NullPointerException("please inherit BaseApplication or call setApplication.");
        }
        return sInstance;
    }

    public static synchronized void setApplication(BaseApplication application) {
        sInstance = application;
        // Each call registers a new callback set on the given instance. Only the started and
        // stopped events carry any work.
        sInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppComponent.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppComponent.getInstance().onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    protected String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the app's running processes for the entry whose pid matches this process. If none
        // matches, the result stays the empty string.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }

        return processName;
    }

    public long getLaunchTimestamp() {
        return mLaunchTimestamp;
    }

    protected boolean isMainProcess() {
        // On Android the main process is named after the package, so a secondary process such as
        // ":push" fails this test. Objects.equals treats nulls without throwing.
        return Objects.equals(getPackageName(), getCurrentProcessName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(this);
        ScreenUtils.init(this);
        // Wall-clock milliseconds, taken after the singleton and ScreenUtils setup have finished.
        mLaunchTimestamp = System.currentTimeMillis();
    }
}
