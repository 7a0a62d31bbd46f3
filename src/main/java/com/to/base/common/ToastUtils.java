/*
 * Shows short toasts with the application context from any thread. Calls made off the main thread
 * are posted through a main-looper handler, and every string-resource and alias method ends in
 * show(String).
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.activity.ActivityStackManager;

/**
 * Short toasts over the application context, shown on the main thread from any thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        if (ThreadUtils.isMainThread()) {
            Toast.makeText(ActivityStackManager.getApplication(), text, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the same call is posted to the main looper, where the thread
            // check passes and the toast is shown.
            MAIN.post(() -> show(text));
        }
    }

    public static void show(@StringRes int resId) {
        show(ActivityStackManager.getApplication().getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(@StringRes int resId) {
        show(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToastRes(@StringRes int resId) {
        show(resId);
    }
}
