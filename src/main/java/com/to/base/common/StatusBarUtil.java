package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Status bar helpers of the SDK screens: content is drawn under a see-through status bar and the
 * given view is moved down below it.
 */
public class StatusBarUtil {

    /** A status bar of the given black alpha (0..255) over full-screen content; view goes below it. */
    public static void applyTranslucentMargin(Activity activity, int alpha, View view) {
        setStatusBarColorWithAlpha(activity, Color.BLACK, alpha);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (view != null) {
            addStatusBarMargin(activity, view);
        }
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
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /** Dark status bar icons, for light pages. */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
