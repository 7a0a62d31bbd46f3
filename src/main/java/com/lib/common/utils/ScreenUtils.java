/*
 * Caches display metrics for the default display in static fields and hands them out to callers.
 * init must run first. It reads density and the usable size, then the real size through a
 * reflective getRealSize call, and then the touch slop. From the gap between real and usable size
 * it derives the navigation bar size and orientation, and it loads the status bar height once.
 * After that, the getters only read these fields, choosing real or usable size by
 * MachineUtils.useRealScreenSize. Before init, density is 1 and all sizes are 0.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.to.base.common.MachineUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
	public static float density = 1f;
	public static float scaledDensity;
	public static int densityDpi;
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * 屏幕方向
	 */
	public static int orientation;

	/**
	 * 横屏
	 */
	public static final int ORIENTATION_LANDSCAPE = 0x1;

	/**
	 * 竖屏
	 */
	public static final int ORIENTATION_PORTRAIT = 0x2;

	/**
	 * 触屏事件TouchSlop值
	 */
	public static int touchSlop = 15;

	public static int touchSlopFallback;

	private static int realWidth;
	private static int realHeight;

	private static int navigationBarWidth;
	private static int navigationBarHeight;

	/**
	 * Truncates toward zero; e.g. 5px at density 2 gives 2, while pxToDpRounded gives 3.
	 */
	public static int pxToDp(float pxValue) {
		return (int) (pxValue / density);
	}

	public static int dpToPx(float dp) {
		return (int) (dp * density);
	}

	/**
	 * get the real screen width, if get failed, use screenWidth
	 */
	public static int getRealWidth(Context context) {
		// This local shadows the cached realWidth field. The reflective Display class and method
		// are kept in static fields, so the lookup is done once. A null context or any exception
		// leaves 0, which falls back to the screenWidth set by init.
		int realWidth = 0;

		if (context != null) {
			try {
				Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

				if (null == displayClass) {
					displayClass = Class.forName("android.view.Display");
				}

				if (null == getRealWidthMethod) {
					getRealWidthMethod = displayClass.getMethod("getRealWidth");
				}

				realWidth = (Integer) getRealWidthMethod.invoke(display);
			} catch (Exception e) {
			}
		}

		if (realWidth == 0) {
			realWidth = screenWidth;
		}

		return realWidth;
	}

	/**
	 * get the real screen height, if get failed, use screenHeight
	 */
	public static int getRealHeight(Context context) {
		// Same path as getRealWidth, with the result falling back to screenHeight on a null
		// context or a failed reflective call.
		int realHeight = 0;

		if (context != null) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			try {
				// 用反射取得屏幕实际分辨率
				if (null == displayClass) {
					displayClass = Class.forName("android.view.Display");
				}

				if (null == getRealHeightMethod) {
					getRealHeightMethod = displayClass.getMethod("getRealHeight");
				}
				realHeight = (Integer) getRealHeightMethod.invoke(display);

			} catch (Exception e) {
			}
		}

		if (realHeight == 0) {
			realHeight = screenHeight;
		}

		return realHeight;
	}

	public static int getOrientation() {
		// A square size, with equal sides, yields ORIENTATION_PORTRAIT here.
		if (realWidth > realHeight) {
			return ORIENTATION_LANDSCAPE;
		}

		return ORIENTATION_PORTRAIT;
	}

	public static boolean isPortrait() {
		// A square size yields false here.
		if (realHeight > realWidth) {
			return true;
		}
		return false;

	}

	/**
	 * 部分手机特殊化处理，consider the device with navigation bar , refactor the screen
	 * size
	 */
	public static int getScreenWidth() {
		// Real size includes the system bars; otherwise the usable size from init is returned.
		if (MachineUtils.useRealScreenSize) {
			return realWidth;
		}

		return screenWidth;
	}

	/**
	 * 部分手机特殊化处理，consider the device with navigation bar , refactor the screen
	 * size
	 */
	public static int getScreenHeight() {
		if (MachineUtils.useRealScreenSize) {
			return realHeight;
		}

		return screenHeight;
	}

	public static int getNavigationBarWidth() {
		if (MachineUtils.useRealScreenSize) {
			// Gives the stored bar size only when real size is in use and the bar is visible, and
			// 0 in all other cases.
			if (MachineUtils.isNavigationBarVisible()) {
				return navigationBarWidth;
			}
		}

		return 0;
	}

	public static int getNavigationBarHeight() {
		if (MachineUtils.useRealScreenSize) {
			if (MachineUtils.isNavigationBarVisible()) {
				return navigationBarHeight;
			}
		}

		return 0;
	}

	public static boolean hasNavigationBar() {
		// True when the real size exceeds the usable size on either axis; e.g. real 1080x2340
		// against usable 1080x2200 gives true.
		return (realHeight > screenHeight) || (realWidth > screenWidth);
	}

	private static Point screenSize = new Point();

	private static Class displayClass = null;

	private static Method getRealWidthMethod = null;
	private static Method getRealHeightMethod = null;

	/**
	 * 没有realsize概念,则使用当前的值，若是得到realsize则使用它
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@SuppressLint("NewApi")
	public static void init(Context context) {
		// Without a context or resources, every field keeps its previous or default value.
		if (context == null || context.getResources() == null) {
			return;
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		densityDpi = metrics.densityDpi;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The flag chooses between getSize and the older getWidth/getHeight calls.
		if (MachineUtils.hasDisplayGetSize) {
			display.getSize(screenSize);

			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		try {
			// On any Throwable the real size is set equal to the usable size, so both navigation
			// bar sizes later come out as 0.
			Class clazz = Class.forName("android.view.Display");
			Point realSize = new Point();
			Method method = clazz.getMethod("getRealSize", Point.class);
			method.invoke(display, realSize);

			realWidth = realSize.x;
			realHeight = realSize.y;
		} catch (Throwable t) {
			realWidth = screenWidth;
			realHeight = screenHeight;
		}

		try {
			ViewConfiguration vc = ViewConfiguration.get(context);

			if (vc != null) {
				// Replaces the default of 15 with the platform's scaled slop.
				touchSlop = vc.getScaledTouchSlop();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Must follow the size assignments above, since it subtracts the usable size from the real
		// size.
		computeNavigationBarSize(context);

		// statusBarHeight starts at -1, so the height is loaded only on the first successful init
		// and later calls keep it.
		if (statusBarHeight < 0) {
			loadStatusBarHeight(context);
		}
	}

	public static void computeNavigationBarSize(Context context) {
		// E.g. real 1080x2340 and usable 1080x2200 give width 0, height 140 and portrait
		// orientation.
		navigationBarWidth = realWidth - screenWidth;
		navigationBarHeight = realHeight - screenHeight;
		orientation = getOrientation();

	}

	public static int statusBarHeight = -1;

	private static final int defaultStatusBarDp = 25; // 默认的statusbar高度都是25dp

	private static void loadStatusBarHeight(Context context) {
		Class clazz = null;
		Object o = null;
		Field field = null;
		try {
			// Prefers the large variant of the internal dimen field when
			// MachineUtils.useLargeStatusBar says so, and otherwise uses the regular field.
			clazz = Class.forName("com.android.internal.R$dimen");
			o = clazz.newInstance();
			field = null;
			if (MachineUtils.useLargeStatusBar()) {
				try {
					field = clazz.getField("status_bar_height_large"); //See if largescreen status bar is available
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			if (field == null) {
				field = clazz.getField("status_bar_height");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (field != null && o != null) {
			try {
				// The field holds a resource id, parsed from its string form and resolved to
				// pixels.
				String integerString = field.get(o).toString();
				int integer = Integer.parseInt(integerString);
				statusBarHeight = context.getResources().getDimensionPixelSize(integer);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// With the status bar hidden, a height above 25dp becomes 0. Otherwise a value of 0 or
		// less, or one above 50dp, becomes 25dp; e.g. at density 2.5 that is 63px.
		if (MachineUtils.isStatusBarHidden(context) && statusBarHeight > dpToPxRounded(defaultStatusBarDp)) {
			statusBarHeight = 0;
		} else if (statusBarHeight <= 0 || statusBarHeight > dpToPxRounded(50)) {
			statusBarHeight = dpToPxRounded(defaultStatusBarDp);
		}

	}

	public static int pxToDpRounded(float pxValue) {
		return (int) (0.5f + pxValue / density);
	}

	/**
	 * Rounds half up for positive values; e.g. 25dp at density 2.75 is 68.75, plus 0.5 gives 69.
	 */
	public static int dpToPxRounded(float dp) {
		return (int) (0.5f + dp * density);
	}

	/**
	 * get the status bar height
	 */
	public static int getStatusBarHeight(Context context) {
		// The context is not read; this returns the value cached by init, which stays -1 if init
		// never loaded it.
		return statusBarHeight;
	}
}
