/*
 * Shows ServiceSuspensionDialog when the loaded app configuration has its notice flag set.
 * showOnCurrentActivity posts the dialog to the top started activity's UI thread, and
 * registerLifecycle repeats that on each activity start, so the dialog comes back whenever an
 * activity starts again.
 */
package app.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.activity.ActivityStackManager;

import com.to.tosdk.statement.ServiceSuspensionDialog;

public class ForegroundWatcher {

    public static boolean isAppConfigEnabled() {
        return AppConfigLoader.appConfig != null && AppConfigLoader.appConfig.isNoticeEnabled();
    }

    public static void registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                showOnCurrentActivity();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns true only when the dialog was posted, which needs the notice flag and a top started
     * activity that is a FragmentActivity; otherwise nothing happens. Posting through
     * runOnUiThread lets callers on network threads use it.
     */
    public static boolean showOnCurrentActivity() {
        if (isAppConfigEnabled()) {
            Activity activity = ActivityStackManager.getInstance().getTopStartedActivity();
            if (activity instanceof FragmentActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceSuspensionDialog.display(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });
                return true;
            }
        }
        return false;
    }
}
