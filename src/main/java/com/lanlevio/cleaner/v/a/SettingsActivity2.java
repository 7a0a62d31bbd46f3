/*
 * Drives a two-section settings screen. The top list holds on/off switches for ads and the
 * foreground notification, read from and written to the "cleaner_cache" preference store. The
 * bottom list holds entries that open the privacy, feedback and about screens or start a two-step
 * account logout. Views are bound before initAfterLayout runs, and that method creates the
 * adapters the click listeners rely on. A confirmed logout waits three seconds, then sends the
 * task to the background, finishes, and posts a sticky LogoutEvent.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.event.LogoutEvent;
import com.lanlevio.cleaner.model.ResourceEntry;
import com.lanlevio.cleaner.model.SelectableResEntry;
import com.lanlevio.cleaner.service.ForegroundNotifier;
import com.lanlevio.cleaner.view.adapter.SettingAdapter;
import com.lanlevio.cleaner.view.adapter.SwitchSettingAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.dialog.ConfirmDialog;
import com.lanlevio.cleaner.v.dialog.LogoutDialog;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.OnItemViewClickListener;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils2;
import com.to.base.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity2 extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;
    @BindView(R.id.rv_push)
    RecyclerView mRvPush;
    @BindView(R.id.rv_more)
    RecyclerView mRvMore;

    /**
     * Backing list for the switch section. The listener changes these same objects, so the adapter
     * and the list always show the same selected state.
     */
    private List<SelectableResEntry> switchItems;
    private SwitchSettingAdapter pushAdapter;
    /**
     * Opened when the activity is created and used only by switchListener to save toggles.
     * buildPushItems opens the same store by name to read the starting values.
     */
    private PreferenceStore cacheStore = PreferenceStore.open("cleaner_cache");
    /**
     * Runs on each switch tap. It flips the entry's flag, swaps the switch icon in the tapped row
     * right away, and asks the adapter to rebind that position. It needs pushAdapter, which is
     * only non-null after initAfterLayout.
     */
    private final OnItemViewClickListener<SelectableResEntry> switchListener = (view, position, item) -> {
        item.selected = !item.selected;
        ImageView image = view.findViewById(R.id.iv_switch);
        image.setImageResource(item.selected ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        pushAdapter.notifyItemChanged(position);
        int titleRes = item.titleRes;
        // These preference keys must match the ones read in buildPushItems, or a saved toggle will
        // not be restored next time.
        if (R.string.setting_ad == titleRes) {
            cacheStore.putBoolean2("sp_key_settings_ad_switch", item.selected);
        } else if (R.string.setting_notification == titleRes) {
            cacheStore.putBoolean2("sp_key_settings_notification_switch", item.selected);
            // Turning the switch on refreshes the foreground notification and turning it off
            // dismisses it, so it changes immediately instead of on the next update.
            if (item.selected) {
                ForegroundNotifier.update();
            } else {
                ForegroundNotifier.dismiss();
            }
        }
    };

    /**
     * Row order here is display order. The click listener dispatches on each row's title resource,
     * not its position, so rows can be reordered safely.
     */
    private List<ResourceEntry> buildMoreItems() {
        List<ResourceEntry> items = new ArrayList<>();
        items.add(new ResourceEntry(R.drawable.ic_setting_privacy, R.string.setting_privacy_manager));
        items.add(new ResourceEntry(R.drawable.ic_setting_feedback, R.string.setting_feedback));
        items.add(new ResourceEntry(R.drawable.ic_setting_about, R.string.setting_about_us));
        items.add(new ResourceEntry(R.drawable.ic_setting_cancelaccount, R.string.setting_logout));
        return items;
    }

    /**
     * Any row whose title matches none of these branches does nothing when clicked.
     */
    private final OnItemViewClickListener<ResourceEntry> moreItemListener = (view, position, entry) -> {
        int titleRes = entry.titleRes;
        if (R.string.setting_privacy_manager == titleRes) {
            PrivacyMangerActivity.start(SettingsActivity2.this);
        } else if (R.string.setting_feedback == titleRes) {
            FeedbackActivity.start(SettingsActivity2.this);
        } else if (R.string.setting_about_us == titleRes) {
            AboutActivity.start(SettingsActivity2.this);
        } else if (R.string.setting_logout == titleRes) {
            showLogoutDialog();
        }
    };

    /**
     * First step of logout. The positive button only opens the second confirmation dialog, the
     * negative button does nothing, and the dialog can be cancelled.
     */
    private void showLogoutDialog() {
        AlertDialogFragment.DialogBuilder dialogBuilder = new AlertDialogFragment.DialogBuilder()
                .setCancelable2(true)
                .setTitle(getString(R.string.setting_logout))
                .setTips(getString(R.string.setting_logout_desc))
                .setNegativeText("取消")
                .setPositiveText("注销");
        LogoutDialog.showWithBuilder(getSupportFragmentManager(), dialogBuilder, new AlertDialogFragment.ButtonCallback() {
            @Override
            public void onPositiveClick2() {
                showLogoutConfirmDialog();
            }

            @Override
            public void onNegativeClick2() {

            }
        });
    }

    /**
     * Second step. Only its positive button shows the success toast and starts the delayed exit;
     * cancelling here leaves the app running.
     */
    private void showLogoutConfirmDialog() {
        AlertDialogFragment.DialogBuilder dialogBuilder = new AlertDialogFragment.DialogBuilder()
                .setCancelable2(true)
                .setTitle(getString(R.string.setting_logout_confirm))
                .setTips(getString(R.string.setting_logout_confirm_desc))
                .setNegativeText("取消")
                .setPositiveText("确认");
        ConfirmDialog.showWithBuilder(getSupportFragmentManager(), dialogBuilder, new AlertDialogFragment.ButtonCallback() {
            @Override
            public void onPositiveClick2() {
                ToastUtils.showToast(R.string.setting_logout_success);
                exitAppDelayed();
            }

            @Override
            public void onNegativeClick2() {

            }
        });
    }

    /**
     * Both switches default to on when their key has never been written. A fresh install therefore
     * shows ads and notification as enabled.
     */
    private List<SelectableResEntry> buildPushItems() {
        List<SelectableResEntry> items = new ArrayList<>();
        PreferenceStore cacheStore = PreferenceStore.open("cleaner_cache");
        SelectableResEntry adEntry = new SelectableResEntry(
                R.drawable.ic_setting_ads,
                R.string.setting_ad,
                cacheStore.getBooleanWithDefault("sp_key_settings_ad_switch", true)
        );
        items.add(adEntry);
        SelectableResEntry notifyEntry = new SelectableResEntry(
                R.drawable.ic_setting_notification,
                R.string.setting_notification,
                cacheStore.getBooleanWithDefault("sp_key_settings_notification_switch", true)
        );
        items.add(notifyEntry);
        return items;
    }


    /**
     * The exit is posted on the toolbar view with a 3000 ms delay, so the success toast has time
     * to show first.
     */
    private void exitAppDelayed() {
        mToolBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task is moved back before the activity finishes. The sticky LogoutEvent is
                // posted last and stays available to subscribers that register after this point.
                moveTaskToBack(true);
                finish();
                EventBus.getDefault().postSticky(new LogoutEvent());
            }
        },3000);
    }

    /**
     * Returns false so the base class does not tint the status bar, because initAfterLayout sets
     * the status bar up itself.
     */
    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings2;
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, SettingsActivity2.class));
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Sets colour 0 with alpha 0 and dark status-bar icons, and fitStatusBar then moves the
        // toolbar clear of the status bar.
        StatusBarUtil.setColor(SettingsActivity2.this, 0, 0);
        StatusBarUtil.setLightMode(SettingsActivity2.this);
        ScreenUtils2.fitStatusBar(this, mToolBar);
        mToolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        // The switch adapter is built and given its listener before it is attached, and
        // pushAdapter is assigned here because switchListener reads it.
        switchItems = buildPushItems();
        pushAdapter = new SwitchSettingAdapter(this, switchItems);
        pushAdapter.setOnItemViewClickListener(switchListener);
        mRvPush.setLayoutManager(new LinearLayoutManager(this));
        mRvPush.setAdapter(pushAdapter);
        BaseRecyclerAdapter<ResourceEntry> moreAdapter = new SettingAdapter(SettingsActivity2.this, buildMoreItems());
        moreAdapter.setOnItemViewClickListener(moreItemListener);
        mRvMore.setLayoutManager(new LinearLayoutManager(this));
        mRvMore.setAdapter(moreAdapter);
    }
}
