/*
 * Builds and maintains the home screen's tool list. Each MainEntryBean row carries a title, a
 * description that may be HTML-styled, and an action button whose label, enabled state, visibility
 * and colors come from the bean. createTools picks the initial rows from the flow info switch and
 * widget support. The public update methods later find a row by its titleRes, change it or add or
 * remove rows in data, then refresh the whole list. The notification row's state is recomputed
 * from the cleaner_cache preference store and OptNotificationService each time
 * fillNotificationItem runs.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lanlevio.cleaner.main.entry.MainEntryBean;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceStore;

import app.activity.config.AdConfig;

import java.util.ArrayList;

public class MainToolAdapter extends BaseRecyclerAdapter<MainEntryBean> {

    public MainToolAdapter(Context context, int layoutId) {
        super(context, layoutId, createTools(context));
    }

    /**
     * Every bean is built, but only some are added. The widget row needs the flow info switch on,
     * pinning support and no widget yet, and the notification and cctv rows need the switch on.
     * The last three rows are always added. With the switch on and a widget already added, the
     * order is notification, cctv, then the three fixed rows.
     */
    private static ArrayList<MainEntryBean> createTools(Context context) {
        ArrayList<MainEntryBean> tools = new ArrayList<>();

        MainEntryBean trash = createWidgetItem(context);

        MainEntryBean qqcleaner = new MainEntryBean();
        qqcleaner.iconRes = R.drawable.ic_home_tool_qqclean;
        qqcleaner.titleRes = R.string.main_qq_cleaner_title;
        qqcleaner.descString = context.getString(R.string.main_qq_cleaner_desc);
        qqcleaner.actionString = context.getString(R.string.main_qq_action);
        qqcleaner.colorRes = R.drawable.color_main_tools_action;
        qqcleaner.activeIconRes = R.drawable.bg_main_tools_action;

        MainEntryBean network = new MainEntryBean();
        network.iconRes = R.drawable.ic_home_tool_netspeed;
        network.titleRes = R.string.main_network_title;
        // Html.fromHtml turns the formatted string into styled text, which is why descString can
        // hold markup. Nothing in this class rewrites the network row's fixed 50.
        network.descString = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        network.actionString = context.getString(R.string.main_network_action);
        network.colorRes = R.drawable.color_main_tools_action;
        network.activeIconRes = R.drawable.bg_main_tools_action;

        MainEntryBean app = new MainEntryBean();
        app.iconRes = R.drawable.ic_home_tool_apps;
        app.titleRes = R.string.main_app_title;
        // The fixed 88 stays in the description until updateAppCount reformats it with the
        // supplied count.
        app.descString = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        app.actionString = context.getString(R.string.main_app_action);
        app.colorRes = R.drawable.color_main_tools_action;
        app.activeIconRes = R.drawable.bg_main_tools_action;


        MainEntryBean unlock = new MainEntryBean();
        // fillNotificationItem also sets titleRes, which is the value refreshNotification later
        // matches on.
        fillNotificationItem(unlock);

        MainEntryBean cctv = new MainEntryBean();
        cctv.iconRes = R.drawable.ic_home_tool_cctv;
        cctv.titleRes = R.string.main_cctv_title;
        cctv.descString = Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_cctv_desc));
        cctv.actionString = "视频解锁";
        cctv.colorRes = R.drawable.color_main_tools_action_red;
        cctv.activeIconRes = R.drawable.bg_main_tools_action_red;

        // The widget row was built earlier and is simply left out when this check fails.
        if (AdConfig.isFlowInfoSwitchOn() && WidgetHelper.getInstance().isPinWidgetSupported(context)
                && !WidgetHelper.getInstance().isWidgetAdded()) {
            tools.add(trash);
        }
        if (AdConfig.isFlowInfoSwitchOn()) {
            tools.add(unlock);
            tools.add(cctv);
        }

        tools.add(qqcleaner);
        tools.add(network);
        tools.add(app);

        // 列表最后一项不显示分割线
        tools.get(tools.size() - 1).showDivider = false;

        return tools;
    }

    private static MainEntryBean createWidgetItem(Context context) {
        MainEntryBean trash = new MainEntryBean();
        trash.iconRes = R.drawable.ic_home_tool_deskclean;
        trash.titleRes = R.string.main_widget_title;
        trash.descString = context.getString(R.string.main_widget_desc);
        trash.actionString = context.getString(R.string.main_widget_action);

        // The action starts enabled only when no widget is added. Unsupported pinning overrides
        // that with a disabled button and a fixed label. colorRes and activeIconRes stay 0, so
        // convert skips setting the action's background and text color.
        trash.actionBtnEnabled = !WidgetHelper.getInstance().isWidgetAdded();
        if (!WidgetHelper.getInstance().isPinWidgetSupported(context)) {
            trash.actionBtnEnabled = false;
            trash.actionString = "不支持";
        }

        return trash;
    }

    public void updateQqFileSize(long size) {
        MainEntryBean qqEntry = null;
        for (MainEntryBean entry : data) {
            if (entry.titleRes == R.string.main_qq_cleaner_title) {
                qqEntry = entry;
                break;
            }
        }

        // With size 0 the row is reset to its plain description and taken out of data, so every
        // later call finds nothing and returns without a refresh. A non-zero size shows the
        // formatted size in a styled description.
        if (qqEntry != null) {
            if (size == 0) {
                qqEntry.descString = context.getString(R.string.main_qq_cleaner_desc);
                data.remove(qqEntry);
            } else {
                qqEntry.descString = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file,
                        FileUtils.formatFileSize(size)));
            }
            notifyDataSetChanged();
        }
    }

    public void updateAppCount(int count) {
        MainEntryBean appEntry = null;
        for (MainEntryBean entry : data) {
            if (entry.titleRes == R.string.main_app_title) {
                appEntry = entry;
                break;
            }
        }

        if (appEntry != null) {
            appEntry.descString = Html.fromHtml(context.getString(R.string.main_app_desc, count));
            notifyDataSetChanged();
        }
    }

    /**
     * Reload notification data
     */
    public void refreshNotification() {
        MainEntryBean cleaner = null;
        for (MainEntryBean entry : data) {
            if (entry.titleRes == R.string.main_notification_title) {
                cleaner = entry;
                break;
            }
        }

        // The row is absent when the flow info switch was off at build time, and then nothing
        // happens.
        if (cleaner != null) {
            fillNotificationItem(cleaner);
            notifyDataSetChanged();
        }
    }

    public void setCctvDetected(boolean result) {
        MainEntryBean cctv = null;
        for (MainEntryBean entry : data) {
            if (entry.titleRes == R.string.main_cctv_title) {
                cctv = entry;
                break;
            }
        }

        // The label is replaced whatever result is; result only decides whether the button can be
        // pressed.
        if (cctv != null) {
            cctv.actionBtnEnabled = result;
            cctv.actionString = "已检测";
            notifyDataSetChanged();
        }
    }

    private static void fillNotificationItem(MainEntryBean entry) {
        boolean isUnlocked =
                PreferenceStore.open("cleaner_cache")
                        .getBooleanWithDefault("sp_key_unlock_notification_clear", false);
        boolean isNotificationPermissionOpen =
                OptNotificationService.isListenerEnabled(BaseApplication.getInstance());

        // Label priority is: still locked, then no listener permission, then ready to clean.
        if (!isUnlocked) {
            entry.actionString = "视频解锁";
        } else if (!isNotificationPermissionOpen) {
            entry.actionString = "开启权限";
        } else {
            entry.actionString = "可清理";
        }

        int observerCount = OptNotificationService.activeCount;
        // The button hides only when unlocked, permission granted and activeCount is 0 or less.
        // For example, unlocked with permission on and activeCount 3 gives the ready label, a
        // visible button, the count-bearing description and icon notify0. The same state with
        // activeCount 0 hides the button and picks notify1.
        if (isNotificationPermissionOpen &&
                observerCount <= 0 &&
                isUnlocked) {
            entry.showActionBtn = false;
        } else {
            entry.showActionBtn = true;
        }

        if (observerCount > 0) {
            entry.descString = Html.fromHtml(BaseApplication.getInstance()
                    .getString(R.string.main_notification_desc_2, observerCount));
        } else {
            entry.descString = BaseApplication.getInstance().getString(R.string.main_notification_desc);
        }


        entry.titleRes = R.string.main_notification_title;
        entry.iconRes = isUnlocked ? (observerCount > 0 ? R.drawable.ic_home_tool_notify0 :
                (isNotificationPermissionOpen ? R.drawable.ic_home_tool_notify1 :
                        R.drawable.ic_home_tool_notify0)) : R.drawable.ic_home_tool_notify0;
        entry.colorRes = R.drawable.color_main_tools_action_red;
        entry.activeIconRes = R.drawable.bg_main_tools_action_red;
    }

    public void toggleWidget(boolean widgetAdded) {
        MainEntryBean widgetItem = null;
        for (MainEntryBean entry : data) {
            if (entry.titleRes == R.string.main_widget_title) {
                widgetItem = entry;
                break;
            }
        }

        // When a widget is added the row is removed if present. Otherwise a freshly built row,
        // reflecting current support and added state, is inserted at index 0.
        if (widgetAdded) {
            if (widgetItem != null) {
                data.remove(widgetItem);
                notifyDataSetChanged();
            }
        } else {
            data.add(0, createWidgetItem(context));
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder holder, MainEntryBean entry) {
        holder.setImageResource2(R.id.iv_icon, entry.iconRes);
        holder.setTextRes(R.id.tv_title, entry.titleRes);
        holder.setText2(R.id.tv_desc, entry.descString);
        // INVISIBLE rather than GONE keeps the divider's space in the layout, and the same holds
        // for the action button below.
        holder.getView(R.id.v_divider).setVisibility(entry.showDivider ? View.VISIBLE : View.INVISIBLE);

        TextView tvAction = (TextView) holder.getView(R.id.tv_action);
        tvAction.setText(entry.actionString);
        tvAction.setEnabled(entry.actionBtnEnabled);
        tvAction.setVisibility(entry.showActionBtn ? View.VISIBLE : View.INVISIBLE);

        // Zero means no resource was set, and the background and text color are then left
        // untouched. colorRes names a drawable color state list, loaded through getColorStateList
        // so the text color can follow the view's state.
        if (entry.activeIconRes != 0) {
            tvAction.setBackgroundResource(entry.activeIconRes);
        }

        if (entry.colorRes != 0) {
            tvAction.setTextColor(context.getResources().getColorStateList(entry.colorRes));
        }
    }
}
