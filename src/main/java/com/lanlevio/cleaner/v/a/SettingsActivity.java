/*
 * Settings menu with a feedback row and an about row. initAfterLayout makes the status bar
 * transparent with dark icons, wires the back icon and builds an IconNameAdapter over createItems
 * using item_settings, with this activity as the click listener. onItemClick picks the destination
 * from the tapped entry's title resource rather than its position, so reordering createItems
 * leaves taps working.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourceEntry;
import com.lanlevio.cleaner.view.adapter.IconNameAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.OnItemClickListener;
import com.lib.common.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemClickListener itself so the adapter calls straight back into onItemClick.
 */
public class SettingsActivity extends BaseActivity implements OnItemClickListener<ResourceEntry> {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ScreenUtils2.applyTopInset(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<ResourceEntry> adapter = new IconNameAdapter(this,
                R.layout.item_settings, createItems());
        // Registered before setAdapter, so taps on any bound row are routed from the start.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        // BaseActivity's tinting is off; StatusBarUtil styles the status bar in initAfterLayout
        // instead.
        return false;
    }

    /**
     * Two-argument ResourceEntry carries only an icon and a title; that title resource is also the
     * key onItemClick switches on.
     */
    private List<ResourceEntry> createItems() {
        List<ResourceEntry> entries = new ArrayList<ResourceEntry>();
        entries.add(new ResourceEntry(R.drawable.ic_setting_feedback, R.string.feedback));
        entries.add(new ResourceEntry(R.drawable.ic_setting_about, R.string.about));
        return entries;
    }

    @Override
    public void onItemClick(int position, ResourceEntry entry) {
        // Matching on titleRes works because the R.string values are compile-time constants; a
        // title with no case does nothing.
        switch (entry.titleRes) {
            case R.string.notification:
                openNotificationSettings();
                break;
            case R.string.feedback:
                openFeedback();
                break;
            case R.string.about:
                openAbout();
                break;
        }
    }

    private void openNotificationSettings() {
        // Each open method just starts the target activity from this one without finishing it, so
        // Back returns to Settings.
        NotificationSettingActivity.start(this);
    }

    private void openAbout() {
        AboutActivity.start(this);
    }

    private void openFeedback() {
        FeedbackActivity.start(this);
    }
}
