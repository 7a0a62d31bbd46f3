/*
 * Shows scanned short-video groups as a three-column grouped grid, with a select-all box and a
 * delete button whose label gives the selected size. The groups come from the activity-scoped
 * JunkScanViewModel. Each emission with a non-zero total expands every group, checks select-all
 * and rebuilds the adapter. The adapter reports selection changes back through onSelectionChanged,
 * which keeps the label and the select-all box in step. Pressing delete with a selection switches
 * the host activity to its clean fragment.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.JunkScanViewModel;
import com.lanlevio.cleaner.rubbish.model.AppRubbish;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.view.adapter.ShortVideoGroupAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.to.base.common.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class ShortVideoListFragment extends BaseImageFragment implements ShortVideoGroupAdapter.Listener {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.checkbox)
    CheckBox mCBAllCheck;
    @BindView(R.id.tv_clean)
    TextView mTvClean;

    /**
     * Null until the first group list with a non-zero total arrives; both click handlers do
     * nothing while it is null.
     */
    private ShortVideoGroupAdapter adapter;

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    private void notifyActivityCleaned() {
        // The cast assumes the host is ShortVideoCleanActivity.
        ShortVideoCleanActivity activity = (ShortVideoCleanActivity) getActivity();
        activity.showCleanFragment();
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        // Before any data has arrived a tap does nothing, not even the no-selection toast.
        if (adapter != null) {
            if (adapter.hasSelectableItems()) {
                EventBuilder.of("click_video_clean_btn").send();
                PageTracker.trackElementClick(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL, "点击删除");
                notifyActivityCleaned();
                // The extra guide report is sent only when the activity's intent marks that splash
                // source; the key matches the feature name used by ShortVideoCleanFragment.
                if (SplashSource.isFromSource15(getActivity().getIntent())) {
                    FunctionGuideHelper.reportGuideDetailClicked("key_main_entry_short_video");
                }
            } else {
                ToastUtils.showToast(getString(R.string.video_delete_no_select_tips));
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        JunkScanViewModel junkScanViewModel = new ViewModelProvider(getActivity()).get(JunkScanViewModel.class);
        junkScanViewModel.groups.observe(this, new Observer<List<AppRubbish>>() {
            @Override
            public void onChanged(List<AppRubbish> videoList) {
                // Sums every group's size while expanding each group; for example, groups of 30 MB
                // and 0 MB give 30 MB. The expansion happens even when the sum ends up 0.
                long totalSize = 0;
                for (AppRubbish group : videoList) {
                    totalSize += group.getTotalSize();
                    group.setExpanded(true);
                }
                // An all-empty result returns early, leaving any earlier adapter, label and
                // checkbox state as they were.
                if (totalSize == 0) {
                    return;
                }
                // The label starts at the full sum of every group, matching the checked select-all
                // box.
                setAllChecked(true);
                updateSizeText(totalSize);
                setupAdapter(videoList);
            }
        });
        mCBAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adapter != null) {
                    // A CheckBox has already toggled when onClick fires, so checked shows the
                    // adapter's total and unchecked shows 0; the label is set before selectAll
                    // applies the change.
                    updateSizeText(mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0);
                    adapter.selectAll(mCBAllCheck.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupAdapter(List<AppRubbish> groups) {
        adapter = new ShortVideoGroupAdapter(getActivity(), groups);
        // Three columns per row; the manager is given the adapter whose groups it lays out.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
        // With no item animator, selection toggles redraw without the default change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The listener is attached after setAdapter, so selection callbacks start only from here
        // on.
        adapter.setListener(this);
    }

    private void updateSizeText(long size) {
        mTvClean.setText(getString(R.string.cleaner_delete_size, FileUtils.formatFileSize(size)));
    }

    private void setAllChecked(boolean checked) {
        mCBAllCheck.setChecked(checked);
    }

    @Override
    public void onSelectionChanged(boolean hasChecked, long selectedSize) {
        updateSizeText(selectedSize);
        setAllChecked(hasChecked);
    }

    @Override
    public void onVideoPlay(String path) {
        // Hands the video file to AppUtils.installApk with MIME type video/mp4 and the given
        // file-provider authority suffix.
        AppUtils.installApk(getActivity(), new File(path), "video/mp4", ".to.fileprovider");
    }
}
