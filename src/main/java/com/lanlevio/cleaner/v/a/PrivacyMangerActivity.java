/*
 * Lists the storage, location and imei permission entries in a RecyclerView and sends any row tap
 * to this app's system details page. initAfterLayout makes the status bar transparent with dark
 * icons, adjusts the header for the top inset and wires its back icon. It then builds a
 * SettingAdapter over createPermissionItems with a vertical LinearLayoutManager.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourceEntry;
import com.lanlevio.cleaner.view.adapter.SettingAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class PrivacyMangerActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacyMangerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pricacy_manager;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Colour 0 with alpha 0 gives a transparent status bar; light mode then asks for dark
        // icons over it.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ScreenUtils2.applyTopInset(this, mToolBar);
        mToolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        BaseRecyclerAdapter<ResourceEntry> adapter = new SettingAdapter(this, createPermissionItems());
        // The listener ignores the row view, position and entry, so all three rows lead to the
        // same settings screen.
        adapter.setOnItemViewClickListener((rootView, position, entry) -> openAppSettings());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        // BaseActivity's tinting is off here; the status bar is styled directly by StatusBarUtil
        // in initAfterLayout.
        return false;
    }


    /**
     * Each entry carries an icon, a title and a description resource, and the list order is the
     * order on screen.
     */
    private List<ResourceEntry> createPermissionItems() {
        List<ResourceEntry> entries = new ArrayList<>();
        entries.add(new ResourceEntry(R.drawable.ic_setting_ram, R.string.setting_storage_permission, R.string.setting_storage_permission_desc));
        entries.add(new ResourceEntry(R.drawable.ic_setting_location, R.string.setting_location_permission, R.string.setting_location_permission_desc));
        entries.add(new ResourceEntry(R.drawable.ic_setting_phone, R.string.setting_imei_permission, R.string.setting_imei_permission_desc));
        return entries;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI; building it from
        // getPackageName() opens the page of whichever app is running this code.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
