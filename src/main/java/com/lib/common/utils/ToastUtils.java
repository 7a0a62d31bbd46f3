package com.lib.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.lib.common.base.BaseApplication;

/**
 * Short toasts over the application context, shown on the main thread from any thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> showToast(text));
        }
    }

    public static void showToast(@StringRes int resId) {
        showToast(BaseApplication.getInstance().getString(resId));
    }
}
