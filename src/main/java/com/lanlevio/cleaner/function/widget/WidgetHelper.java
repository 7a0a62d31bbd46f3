/*
 * Keeps a widget-added flag in the cleaner_cache preference store and announces each change as a
 * sticky value through EventBusHelper, 260 when added and 261 when removed. CleanerWidgetProvider
 * calls markWidgetAdded, onWidgetEnabled and markWidgetRemoved from its callbacks.
 * requestPinWidget reads the flag through isWidgetAdded to avoid asking twice and, on Android 8
 * and later, asks the launcher to pin the widget.
 */
package com.lanlevio.cleaner.function.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.PermissionUtils;
import com.lib.common.utils.PreferenceStore;
import com.to.base.common.Logger;

import app.user.info.UserInfoManager;

public class WidgetHelper {


    private WidgetHelper() {
    }

    /**
     * Created eagerly at class load; getInstance returns this same object.
     */
    public static final WidgetHelper INSTANCE = new WidgetHelper();

    public static WidgetHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 刷新widget用户数据
     */
    public void refreshWidget() {
        // The refresh only runs when a user info object exists.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            UserInfoManager.getInstance().getUserInfo().refresh();
        }
        isWidgetAdded();
    }

    /**
     * 设置widget已经添加
     */
    public void markWidgetAdded() {
        PreferenceStore.open("cleaner_cache").putBooleanSync("sp_key_widget_added", true);
        // Posting sticky lets subscribers that register later still receive the latest added or
        // removed value.
        EventBusHelper.postSticky(new IndexedValue<>(260));
    }

    /**
     * 设置widget已经删除
     */
    public void markWidgetRemoved() {
        PreferenceStore.open("cleaner_cache").putBooleanSync("sp_key_widget_added", false);
        EventBusHelper.postSticky(new IndexedValue<>(261));
        EventBuilder.of("delete_widget_succeed").send();
    }

    /**
     * Writes the same flag and event as markWidgetAdded, plus two tracking events.
     */
    public void onWidgetEnabled() {
        PreferenceStore.open("cleaner_cache").putBooleanSync("sp_key_widget_added", true);
        EventBusHelper.postSticky(new IndexedValue<>(260));
        EventBuilder.of("add_widget_succeed").send();
        PageTracker.trackElementClick(AppSaPage.ADD_WIDGET, "\u70b9\u51fb\u6dfb\u52a0");
    }

    /**
     * 申请固定widget
     */
    public void requestPinWidget(Context context, boolean isAutoWithDraw) {
        // Relies on the stored flag rather than the launcher, so a stale true value blocks any new
        // request.
        if (isWidgetAdded()) {
            Logger.info("ToWithdrawManager",
                    "提现widget已经添加，不重复添加");
            return;
        }

        // Pinning needs API 26; PermissionUtils.shouldSkipPinRequest can still veto the request.
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O //android8以上
                        && !PermissionUtils.shouldSkipPinRequest()
        ) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                ComponentName componentName = new ComponentName(
                        context, CleanerWidgetProvider.class);
                try {
                    // No configuration bundle or success callback is passed, so whether the user
                    // adds the widget is learned only from the provider's callbacks.
                    appWidgetManager.requestPinAppWidget(componentName, null, null);
                    // The tracking event and the auto-request timestamp are recorded only on
                    // devices that isPinWidgetSupported accepts, although the pin request above
                    // went out on every supporting device.
                    if (isPinWidgetSupported(context)) {
                        EventBuilder.of("show_widget_guide").send();
                        if (isAutoWithDraw) {
                            PreferenceStore.open("cleaner_cache").putLong2("sp_key_auto_widget_time", System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    // A failed request is printed and otherwise ignored; nothing has been stored
                    // at that point.
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isWidgetAdded() {
        boolean result = PreferenceStore.open("cleaner_cache").getBooleanWithDefault("sp_key_widget_added", false);
        return result;
    }

    public boolean isPinWidgetSupported(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // True on Android 8 or later when isPinGuideRom holds, or on exactly Android 10 when
        // isPinGuideRomOnQ holds and the manager supports pin requests; on Android 9 a device
        // passing only the Q check gets false.
        final boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (PermissionUtils.isPinGuideRom()
                || (PermissionUtils.isPinGuideRomOnQ()
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                && appWidgetManager != null
                && appWidgetManager.isRequestPinAppWidgetSupported()));
        return supported;
    }
}
