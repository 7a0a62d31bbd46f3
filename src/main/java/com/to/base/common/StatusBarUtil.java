package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar helpers of the SDK screens: content is drawn under a see-through status bar and the
 * given view is moved down below it. The bar itself is set through com.jaeger.library.StatusBarUtil.
 */
public class StatusBarUtil {

    /** A status bar of the given black alpha (0..255) over full-screen content; view goes below it. */
    public static void applyTranslucentMargin(Activity activity, int alpha, View view) {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(activity, alpha, view);
    }

    /** Adds the status bar height to the view's top margin. */
    public static void addStatusBarMargin(Context context, View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin += ScreenUtils.getStatusBarHeight(context);
            view.setLayoutParams(lp);
        }
    }

    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        com.jaeger.library.StatusBarUtil.setColor(activity, color, alpha);
    }

    /** Dark status bar icons, for light pages. */
    public static void setStatusBarDarkMode(Activity activity) {
        com.jaeger.library.StatusBarUtil.setLightMode(activity);
    }
}
