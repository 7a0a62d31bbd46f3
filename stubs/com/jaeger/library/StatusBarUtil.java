/*
 * Stand-in for the StatusBarUtil library (com.jaeger.library), which is not served here: a small
 * working replacement written from its callers. It colours or clears the status bar and moves the
 * given view below it.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Full-screen content under a status bar of black at the given alpha; offsetView goes below the bar. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View offsetView) {
        setColor(activity, Color.BLACK, statusBarAlpha);
        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        addMarginTop(offsetView);
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View offsetView) {
        setTranslucentForImageView(activity, statusBarAlpha, offsetView);
    }

    public static void setTransparentForImageView(Activity activity, View offsetView) {
        setTranslucentForImageView(activity, 0, offsetView);
    }

    public static void setTransparentForImageViewInFragment(Activity activity, View offsetView) {
        setTranslucentForImageView(activity, 0, offsetView);
    }

    /** A status bar of the colour at the given alpha (0..255). */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /** Dark status bar icons over a light page. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void addMarginTop(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin += id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(lp);
    }
}
