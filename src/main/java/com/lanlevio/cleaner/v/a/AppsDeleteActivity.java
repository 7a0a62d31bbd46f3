/*
 * Lists installed apps for uninstalling and shows the size of the current selection on the delete
 * button. PackageViewModel loads the apps and owns the selection. The activity observes its apps,
 * selectedApps and cleanResult data and rebuilds the list, title and button label when they
 * change. The button asks the view model to remove the selected apps.
 */
package com.lanlevio.cleaner.v.a;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.PackageViewModel;
import com.lanlevio.cleaner.view.adapter.AppDeleteAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppsDeleteActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;
    /**
     * Created on the first apps emission and reused for later ones.
     */
    AppDeleteAdapter adapter;

    PackageViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }

    /**
     * For a selected size above 0 the label reads 卸载 followed by the size as formatted by
     * FileUtils; for 0 it reads 卸载 alone.
     */
    private void updateDeleteButton() {
        long size = viewModel.getSelectedSize();
        if (size > 0) {
            mTvDelete.setText("卸载 " + FileUtils.formatFileSize(size));
        } else {
            mTvDelete.setText("卸载");
        }
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        StatusBarUtil.setTransparentForImageView(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                super.onLeftIconClick(view);
                finish();
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // viewModel is assigned later in this method; this works because the listener
                // reads it only on a tap.
                viewModel.cleanSelected();
                EventBuilder.of("click_software_delete_btn").send();
                PageTracker.trackElementClick(AppSaPage.APP_MANAGER_DETAIL, "点击卸载");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // The loading animation runs until the first list of apps arrives.
        mLottieLoading.playAnimation();
        viewModel = new ViewModelProvider(this).get(PackageViewModel.class);
        viewModel.loadApps();
        viewModel.apps.observe(this, pkgs -> {
            // Checked because unbind sets this field to null.
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new AppDeleteAdapter(this, viewModel, R.layout.item_apps_delete, pkgs);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(pkgs);
                adapter.notifyDataSetChanged();
            }
            // Inserts the count into an HTML string resource and renders it with its markup.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, pkgs.size())));
        });
        // A removal changes what is selected, so the label is recomputed.
        viewModel.cleanResult.observe(this, o -> {
            updateDeleteButton();
        });
        viewModel.selectedApps.observe(this, o -> {
            updateDeleteButton();
            // Posted as sticky, so subscribers that register later still receive the latest value
            // with code 262.
            EventBusHelper.postSticky(new IndexedValue<>(262));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        EventBuilder.of("show_software_manage_list").send();
        PageTracker.trackPageExposure(AppSaPage.APP_MANAGER_DETAIL);
    }

}
