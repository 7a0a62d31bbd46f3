/*
 * Home-screen widget provider that shows withdraw progress. Broadcasts arrive in onReceive: the
 * custom click action is forwarded to WidgetManager, a system update asks WidgetManager to
 * refresh, and enabling or disabling the widget is recorded there. The static updateWidget draws
 * the widget. It pushes the progress bar, tips, total count, action label and tap intent, each as
 * a separate partial update applied to every placed instance.
 */
package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import app.withdraw.data.WidgetInfo;
import app.withdraw.data.WithdrawManager;
import withdraw.manager.WidgetManager;
import com.to.base.common.Logger;
import com.to.base.common.TextFormat;
import com.to.tosdk.R;

public class WithdrawWidgetProvider extends AppWidgetProvider {

    /**
     * The same action string goes into the tap PendingIntent and is matched in onReceive.
     */
    private static final String ACTION_WIDGET_CLICK = "app_widget_click_event";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super routes the standard widget broadcasts to onUpdate, onEnabled and onDisabled; only
        // the custom click action is handled here.
        super.onReceive(context, intent);
        if (ACTION_WIDGET_CLICK.equals(intent.getAction())) {
            Logger.info("ToWithdrawManager", "提现widget被点击");
            WidgetManager.getInstance().onWidgetClicked(context, intent);
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Draws nothing itself; it only asks WidgetManager to refresh the withdraw data.
        WidgetManager.getInstance().refreshWithdrawInfo();
        Logger.info("ToWithdrawManager", "提现widget更新");
    }

    public static void updateWidget(Context context, WidgetInfo widgetInfo) {
        // A null info leaves the widget unchanged.
        if (widgetInfo != null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName component = new ComponentName(context, WithdrawWidgetProvider.class);
            int[] appWidgetIds = manager.getAppWidgetIds(component);
            int currentCoin = widgetInfo.currentCoin;
            int targetCoin = widgetInfo.targetCoin;
            // Uses integer percent: 300 of 1000 coins gives 30. A zero target gives 0, and the
            // result can exceed 100 when the current coins pass the target.
            int progress = targetCoin != 0 ? currentCoin * 100 / targetCoin : 0;
            setWidgetProgress(context, progress, R.id.progress_bar);
            // Truncated to an int after dividing by WithdrawManager.coinRate.
            int gold = (int) (targetCoin / WithdrawManager.coinRate);
            CharSequence tips;
            // At 100 or more the tips show only the amount; below that they also show the
            // remaining coin count.
            if (progress >= 100) {
                // 可提现状态
                tips = context.getString(R.string.to_withdraw_widget_tips2, String.valueOf(gold));
            } else {
                // 进行中状态
                int value = targetCoin - currentCoin;
                tips = context.getString(R.string.to_withdraw_widget_tips, String.valueOf(gold), value + WithdrawManager.getCoinText());
            }
            // The formatted resource string is parsed as HTML so any markup in it renders.
            tips = Html.fromHtml(tips.toString());
            setWidgetText(context, tips, R.id.tv_tips);
            String count = TextFormat.formatCount(widgetInfo.totalWithdrawCount);
            String countTips = context.getString(R.string.to_withdraw_total_count, count);
            setWidgetText(context, Html.fromHtml(countTips), R.id.tv_count);
            // The button label switches at the same 100 threshold as the tips.
            String action = progress >= 100 ? "去提现" : "去赚钱";
            setWidgetText(context, action, R.id.tv_action);

            RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
            widgetViews.setOnClickPendingIntent(R.id.rl_root,
                    buildClickPendingIntent(context, ACTION_WIDGET_CLICK));
            // Partial updates merge into what is already shown, so the earlier text and progress
            // changes remain.
            manager.partiallyUpdateAppWidget(appWidgetIds, widgetViews);
        }
    }

    @Override
    public void onEnabled(Context context) {
        WidgetManager.getInstance().recordWidgetAdded();
        Logger.info("ToWithdrawManager", "提现widget添加成功");
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("ToWithdrawManager", "提现widget被移除");
        WidgetManager.getInstance().markWidgetRemoved();
    }

    /**
     * Each helper looks up the widget ids again and sends its own partial update containing one
     * view change.
     */
    private static void setWidgetText(Context context, CharSequence text, @IdRes int viewId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, WithdrawWidgetProvider.class);
        int[] appWidgetIds = manager.getAppWidgetIds(component);

        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        widgetViews.setTextViewText(viewId, text);
        manager.partiallyUpdateAppWidget(appWidgetIds, widgetViews);
    }

    private static void setWidgetProgress(Context context, int progress, @IdRes int viewId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, WithdrawWidgetProvider.class);
        int[] appWidgetIds = manager.getAppWidgetIds(component);
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        // Max is 100 and the bar is not indeterminate, matching the percent computed in
        // updateWidget.
        widgetViews.setProgressBar(viewId, 100, progress, false);
        manager.partiallyUpdateAppWidget(appWidgetIds, widgetViews);
    }

    /**
     * The broadcast names this provider explicitly, so a tap comes back through onReceive with the
     * given action.
     */
    private static PendingIntent buildClickPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, WithdrawWidgetProvider.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
