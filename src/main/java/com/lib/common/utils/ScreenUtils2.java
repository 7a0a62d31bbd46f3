/*
 * Measures the full screen and offsets header views for the status bar; every adjust method,
 * setupAnimation included, runs the same adjustHeader step.
 */
package com.lib.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen helpers for the screens that draw under a transparent status bar: each adjust call
 * pushes a header view down by the status bar height (padding, and height when it is fixed).
 */
public class ScreenUtils2 {
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // Real metrics include the system bars, so the height covers the whole display;
            // without a window manager it falls back to the app's display metrics, which may leave
            // the bars out.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Adds the status bar height above the view's content. */
    public static void adjustHeader(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Each call adds the offset again, so calling any of these methods twice on one view
        // pushes it down twice.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height grows, because MATCH_PARENT and WRAP_CONTENT are negative and
        // a wrap-content view already grows from the added padding; for example, a 48px header
        // with a 24px bar becomes 72px tall with 24px more top padding, so its content keeps its
        // size.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void adjustHeaderPadding(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void setupHeader(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void adjustHeaderLayout(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void applyTopInset(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void fitStatusBar(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void adjustHeaderView(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void adjustTopInset(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void applyStatusBarOffset(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void setupHeaderPadding(Context context, View view) {
        adjustHeader(context, view);
    }

    public static void setupAnimation(Context context, View view) {
        adjustHeader(context, view);
    }
}
