/*
 * Caches display metrics in static fields, so callers can read screen size, density, navigation
 * bar size and status bar height without a Context. init must run first; until then sizes are 0,
 * density is 1 and statusBarHeight is -1. init sets density, then the window size, then the
 * physical size, and only then derives navigation bar sizes from their difference, so that order
 * must be kept. Reflective calls into hidden Display methods and internal resources fall back to
 * values already known.
 */
package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕相关的工具类，当 init 方法没有初始化调用的时候数据会不准确，
 * 可在 Application 里面调用 ScreenUtils.init(this);
 */
public class ScreenUtils {

    /**
     * Values returned by getOrientation and stored in orientation.
     */
    public final static int PORTRAIT = 2;
    public final static int LANDSCAPE = 1;
    // 默认的状态栏高度的 DP 值
    private static final int DEFAULT_STATUS_BAR_DP = 25;
    /**
     * 显示区域尺寸
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * DPI 值.
     */
    public static int densityDpi;
    /**
     * 包含导航栏的实际屏幕尺寸
     */
    private static int realHeight;
    private static int realWidth;
    /**
     * 方向 竖向：PORTRAIT；横向：LANDSCAPE
     */
    public static int orientation;
    /**
     * 屏幕密度
     */
    public static float density = 1;
    public static float scaledDensity;
    /**
     * 状态栏的高度
     */
    public static int statusBarHeight = -1;
    /**
     * Kept when ViewConfiguration is null or throws during init.
     */
    public static int touchSlop = 15;
    public static int navBarInset;
    private static Point displaySize = new Point();
    /**
     * 底部虚拟按键的高度
     */
    private static int navBarHeight = 0;
    private static int navBarWidth = 0;
    /**
     * Class and Method handles found by getRealHeight and getRealWidth are cached here after the
     * first successful lookup.
     */
    private static Class displayClass = null;
    private static Method realWidthMethod = null;
    private static Method realHeightMethod = null;

    /**
     * Check whether screen is portrait
     */
    public static boolean isPortrait() {
        // A square screen, with both sides equal, gives false and so counts as LANDSCAPE.
        return realHeight > realWidth ? true : false;
    }

    /**
     * 用于设置导航栏的显示与隐藏时 更新 ScreenUtils 的 viewport 的信息
     */
    public static void updateNavBarSize(Context context) {
        // Both differences are 0 when the window fills the display. A 1080x2400 display with a
        // 1080x2280 window gives navBarHeight 120 and navBarWidth 0. The context argument is not
        // read.
        navBarWidth = realWidth - screenWidth;
        navBarHeight = (realHeight - screenHeight);
        orientation = getOrientation();
    }

    public static int dpToPx(float dpValue) {
        // Truncates toward zero. At density 2.75, 10 dp gives 27.5 and returns 27, while
        // dpToPxRounded returns 28.
        return (int) (density * dpValue);
    }

    /**
     * dp 转 px，四舍五入版
     */
    public static int dpToPxRounded(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        // At density 2.75, 100 px gives 36.36 and returns 36.
        return (int) (pxValue / density);
    }

    /**
     * px 转 dp，四舍五入版
     */
    public static int pxToDpRounded(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 设备是否有导航栏的标志实现方式.
     *
     * @return true:有导航栏：false：没有导航栏
     */
    public static boolean hasNavigationBar() {
        // Before init all four sizes are 0, so this returns false.
        return realHeight > screenHeight || realWidth > screenWidth;
    }


    @SuppressLint("NewApi")
    public static void init(Context context) {
        // Without a context or resources nothing is cached, and every field keeps its previous or
        // default value.
        if (context == null || context.getResources() == null) {
            return;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        /**
         * 屏幕逻辑px（原 dp）与实际像素之缩放因子，在 mdpi 上，该值=1。
         */
        density = metrics.density;
        /**
         * 字体缩放因子，sp 换算使用
         */
        scaledDensity = metrics.scaledDensity;
        densityDpi = metrics.densityDpi;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // MachineUtils.hasDisplayGetSize chooses Display.getSize over the older getWidth and
        // getHeight pair. Either way this is the area reported for the app, which can be smaller
        // than the physical screen.
        if (MachineUtils.hasDisplayGetSize) {
            display.getSize(displaySize);
            screenWidth = displaySize.x;
            screenHeight = displaySize.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // getRealSize is called through reflection. If it is missing or fails, the real size
        // equals the window size, which makes both navigation bar sizes 0.
        try {
            Class<?> cls = Class.forName("android.view.Display");
            Method method = cls.getMethod("getRealSize", Point.class);
            Point point = new Point();
            method.invoke(display, point);
            realWidth = point.x;
            realHeight = point.y;
        } catch (Throwable throwable) {
            realWidth = screenWidth;
            realHeight = screenHeight;
        }
        try {
            ViewConfiguration vc = ViewConfiguration.get(context);
            if (vc != null) {
                touchSlop = vc.getScaledTouchSlop();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        // Runs after both sizes are known. The status bar height is computed only on the first
        // init that reaches here, because updateStatusBarHeight always leaves a value of 0 or
        // more.
        updateNavBarSize(context);
        if (statusBarHeight < 0) {
            updateStatusBarHeight(context);
        }
    }


    /**
     * 不考虑横竖屏的分辨率大小
     *
     * @return
     */
    public static int getScreenWidth() {
        // MachineUtils.useRealScreenSize chooses between the physical size, which includes the
        // navigation bar, and the window size.
        if (MachineUtils.useRealScreenSize) {
            return realWidth;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (MachineUtils.useRealScreenSize) {
            return realHeight;
        }
        return screenHeight;
    }

    public static int getRealHeight(Context context) {
        // Unlike init, this queries the display on every call. A result of 0, from a null context
        // or a failed reflective call, falls back to the cached screenHeight.
        int realHeight = 0;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            try {
                // 使用 getRawHeight与getRawWidth 会获取的是当前分辨率大小
                // 使用 getRealHeight与getRealWidth 获取的是包含NavigationBar的最大分辨率
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (realHeightMethod == null) {
                    realHeightMethod = displayClass.getMethod("getRealHeight");
                }
                realHeight = (Integer) realHeightMethod.invoke(display);
            } catch (Exception e) {
                // ignore
            }
        }
        if (0 == realHeight) {
            realHeight = screenHeight;
        }
        return realHeight;
    }

    public static int getRealWidth(Context context) {
        int realWidth = 0;
        if (context != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                // 使用 getRawHeight与getRawWidth 会获取的是当前分辨率大小
                // 使用 getRealHeight与getRealWidth 获取的是包含NavigationBar的最大分辨率
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (realWidthMethod == null) {
                    realWidthMethod = displayClass.getMethod("getRealWidth");
                }
                // The Integer from the reflective call is unboxed here. Any exception in this
                // block, including the lookups, is caught and leaves 0, which falls back to
                // screenWidth.
                realWidth = (Integer) realWidthMethod.invoke(display);
            } catch (Exception e) {
                // ignore
            }
        }
        if (0 == realWidth) {
            realWidth = screenWidth;
        }
        return realWidth;
    }

    public static int getOrientation() {
        // Follows isPortrait, which compares the full physical height and width.
        return isPortrait() ? PORTRAIT : LANDSCAPE;
    }

    /**
     * @return 虚拟导航栏的高度,横屏时也是bar的高度.
     */
    public static int getNavigationBarHeight() {
        // Returns the cached difference only when MachineUtils reports real sizes in use and a
        // visible bar; otherwise 0.
        if (MachineUtils.useRealScreenSize && MachineUtils.isNavigationBarVisible()) {
            return navBarHeight;
        }
        return 0;
    }

    /**
     * @return 虚拟导航栏的宽度 横屏时为bar的宽度.
     */
    public static int getNavigationBarWidth() {
        if (MachineUtils.useRealScreenSize && MachineUtils.isNavigationBarVisible()) {
            return navBarWidth;
        }
        return 0;
    }

    /**
     * The context is ignored. The value is -1 until init has run and is never negative afterwards.
     */
    public static int getStatusBarHeight(Context context) {
        return statusBarHeight;
    }

    private static void updateStatusBarHeight(Context context) {

        try {
            Class<?> c = null;
            Object obj = null;
            Field field = null;
            int x = 0;
            try {
                // Looks up the resource ID of the system status bar dimension in the internal
                // R$dimen class. When MachineUtils.useLargeStatusBar is true, the large variant is
                // tried first.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                if (MachineUtils.useLargeStatusBar()) {
                    try {
                        field = c.getField("status_bar_height_large");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (field == null) {
                    field = c.getField("status_bar_height");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // If the class, instance or field could not be found, statusBarHeight is left as it
            // was, and the clamp below then corrects it.
            if (field != null && obj != null) {
                x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Clamps against 25 dp, which is 75 px at density 3, with twice that being 150 px. A
        // hidden status bar above 75 px becomes 0. Otherwise any value of 0 or less, or above 150
        // px, becomes 75 px, so -1 from a failed lookup ends as 75. dpToPxRounded depends on
        // density, which init sets before calling this.
        if (MachineUtils.isStatusBarHidden(context) && statusBarHeight > dpToPxRounded(DEFAULT_STATUS_BAR_DP)) {
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0 || statusBarHeight > dpToPxRounded(DEFAULT_STATUS_BAR_DP * 2)) {
            statusBarHeight = dpToPxRounded(DEFAULT_STATUS_BAR_DP);
        }
    }
}
