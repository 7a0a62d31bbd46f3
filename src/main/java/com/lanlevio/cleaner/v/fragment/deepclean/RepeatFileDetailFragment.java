/*
 * Lists residual file groups from the activity-shared junk-clean view model in a four-column
 * grouped grid and lets the user select them for deletion. Each time groups arrive, the grid is
 * rebuilt with everything selected. Selection changes are posted to the shared sort-option view
 * model. Its allSelected observer asks the junk-clean view model for the current count and total
 * size, then redraws the delete button, counter and check-all icon. Deleting goes through a
 * confirmation dialog and then opens the deep-clean screen with type 3.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.view.adapter.RepeatGroupAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RepeatFileDetailFragment extends BaseImageFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.rcv_detail)
    RecyclerView mRecyclerView;

    private RepeatGroupAdapter adapter;

    /**
     * Mirrors the check-all icon, so the next tap toggles to the opposite state.
     */
    private boolean allSelected;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * refuses to open the dialog while it is empty.
     */
    private String selectedSize;

    private JunkCleanViewModel scanViewModel;
    private SortOptionViewModel selectionViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repeat_file_detail;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        ScreenUtils2.setupHeaderPadding(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // The back icon removes only this fragment. Allowing state loss lets the removal
                // commit even after the activity has saved its state.
                getParentFragmentManager()
                        .beginTransaction()
                        .remove(RepeatFileDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });

        scanViewModel = new ViewModelProvider(requireActivity())
                .get(JunkCleanViewModel.class);
        // A null or empty list switches to the empty layout and leaves the previous adapter in
        // place.
        scanViewModel.residualGroups.observe(this, groups -> {
            if (groups == null || groups.isEmpty()) {
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
            } else {
                mContentLay.setVisibility(View.VISIBLE);
                mEmptyLay.setVisibility(View.GONE);
                showGroups(groups);
            }
        });
        selectionViewModel = new ViewModelProvider(requireActivity())
                .get(SortOptionViewModel.class);
        // The posted value itself is ignored. Each change only triggers a recount, whose callback
        // supplies the selected count, the total size and whether everything is selected.
        selectionViewModel.allSelected.observe(this, value -> {
            scanViewModel.computeResidualSelection((selectedCount, totalSize, isAllSelected) -> {
                if (selectedCount > 0) {
                    selectedSize = FileUtils.formatFileSize(totalSize);
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1.0f);
                } else {
                    // With nothing selected the size is cleared, which makes confirmDelete stop
                    // early, and the button is disabled and dimmed to 40% opacity.
                    selectedSize = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4f);
                }
                mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));
                updateCheckAll(isAllSelected);
            });
        });
    }

    private void showGroups(List<FileGroup> groups) {
        adapter = new RepeatGroupAdapter(requireActivity(), groups);
        // Four cells per row.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, adapter));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Every new group list starts fully selected. That also posts allSelected and so refreshes
        // the delete button and counter.
        setSelectAll(true);
    }

    /**
     * Updates the icon at once and marks every residual in the view model, then posts both flags.
     * The allSelected post reaches its observer later on the main thread, which redraws the
     * controls from the recount.
     */
    private void setSelectAll(boolean selectAll) {
        updateCheckAll(selectAll);
        scanViewModel.selectAllResiduals(selectAll);
        selectionViewModel.hasSelection.postValue(selectAll);
        selectionViewModel.allSelected.postValue(selectAll);
    }

    private void updateCheckAll(boolean isAllSelected) {
        allSelected = isAllSelected;
        mCheckIv.setImageResource(isAllSelected ? R.drawable.ic_deepclean_selectall
                : R.drawable.ic_deepclean_unselectall);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_check_all) {
            // Tapping the check-all area flips the state last recorded by updateCheckAll.
            setSelectAll(!allSelected);
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
        // The click is reported to analytics for either view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void confirmDelete() {
        // Continues only when isFastClick returns true; the positive button repeats the same check
        // before navigating.
        if (!ClickThrottle.getInstance().isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.DialogBuilder builder = new AlertDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.ButtonCallback() {
            @Override
            public void onPositiveClick2() {
                super.onPositiveClick2();
                if (!ClickThrottle.getInstance().isFastClick()) {
                    return;
                }
                // Type 3 is handed to the deep-clean screen, which is shown through the shared
                // detail manager.
                DeepCleanFragment frag = DeepCleanFragment.newInstance(3);
                MainDetailManager.getInstance().showDetailFragment(frag, false);
            }
        });
        // The event is sent as soon as the dialog is shown, whether or not deletion is confirmed.
        EventBuilder.of("click_clean_repeat_file").send();
    }
}
