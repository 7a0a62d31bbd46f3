package com.lib.common.utils;

import android.app.Activity;
import android.view.View;

import com.jaeger.library.StatusBarUtil;

/**
 * Status bar helpers: a transparent bar drawn over the header, which is pushed down below it.
 */
public class StatusBarUtils {

    public static void adjustHeader(Activity activity, View header) {
        setStatusBarColor(activity, header);
    }

    public static void setStatusBarColor(Activity activity, View header) {
        StatusBarUtil.setTransparentForImageView(activity, null);
        ScreenUtils2.adjustHeader(activity, header);
    }
}
