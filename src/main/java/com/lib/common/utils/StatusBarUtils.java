package com.lib.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar helpers: a transparent bar drawn over the header, which is pushed down below it.
 */
public class StatusBarUtils {

    public static void adjustHeader(Activity activity, View header) {
        setStatusBarColor(activity, header);
    }

    public static void setStatusBarColor(Activity activity, View header) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ScreenUtils2.adjustHeader(activity, header);
    }
}
