package com.lib.common.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.lib.common.base.BaseApplication;

/**
 * Short toasts over the application context.
 */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int resId) {
        showToast(BaseApplication.getInstance().getString(resId));
    }
}
