/*
 * Drives the home-screen widget: each update installs the widget layout with a click broadcast
 * back to this provider, starts KeepLive's keep-alive and records the widget as added through
 * WidgetHelper. Enable and disable callbacks are forwarded to WidgetHelper, so its stored added
 * flag tracks whether any widget instance exists.
 */
package com.lanlevio.cleaner.function.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseApplication;

public class CleanerWidgetProvider extends AppWidgetProvider {
    /**
     * Action set on the click intent so click broadcasts can be told apart from the standard
     * widget broadcasts.
     */
    private static final String ACTION_WIDGET_CLICK = "app_widget_click_action";

    //刷新widget视图
    static void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 创建RemoteViews实例并关联布局文件
        RemoteViews views = new RemoteViews(context.getPackageName(), com.lanlevio.cleaner.R.layout.cleaner_app_widget);

        // 创建intent对象
        Intent intent = new Intent(context, CleanerWidgetProvider.class);
        intent.setAction(ACTION_WIDGET_CLICK);
        // Request code 888 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates and
        // refreshes its intent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 888, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 为小部件内的控件设置点击事件
        views.setOnClickPendingIntent(com.lanlevio.cleaner.R.id.root, pendingIntent);

        // A full update applies the layout with the click handler and is cached by the host, so
        // new instances and restarted launchers keep it.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onDisabled(Context context) {
        // The platform calls this when the last instance is removed, which clears the stored flag.
        WidgetHelper.getInstance().markWidgetRemoved();
    }

    @Override
    public void onEnabled(Context context) {
        WidgetHelper.getInstance().onWidgetEnabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any Throwable from the base dispatch, including from onUpdate, onEnabled or
            // onDisabled, is swallowed so the broadcast does not crash the process.
            super.onReceive(context, intent);
        } catch (Throwable throwable) {
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Views are pushed first, so the layout and click handler are in place even if keep-alive
        // or the flag write later throws.
        updateWidgetViews(context, appWidgetManager, appWidgetIds);
        keepAlive();
        WidgetHelper.getInstance().markWidgetAdded();

    }

    private void keepAlive() {
        //进程保活
        KeepLive.startKeepAlive(BaseApplication.getInstance());
    }

}
