/*
 * Shows leftover app residue groups from the activity-shared junk-clean view model as a vertical
 * list, with a check-all control and a delete button. The list is read once when the view is ready
 * rather than observed, and every group starts unchecked. Selection changes go through the shared
 * sort-option view model: setSelectAll marks the apps and posts allSelected. The allSelected
 * observer asks the junk-clean view model for the count and size and redraws the controls.
 * Confirmed deletion opens the deep-clean screen with type 2.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lanlevio.cleaner.view.adapter.DeepCleanResidueAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ResidueDetailFragment extends BaseImageFragment {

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
    RecyclerView mDetailRcv;

    private DeepCleanResidueAdapter adapter;

    /**
     * Last state shown by the check-all icon; a tap toggles away from it.
     */
    private boolean allSelected;
    /**
     * Formatted size of the selection, or null; an empty value blocks the delete dialog.
     */
    private String selectedSize;

    private JunkCleanViewModel scanViewModel;
    private SortOptionViewModel selectionViewModel;

    private void initTitle() {
        mHeaderView.setTitle(this.getString(R.string.dc_residue_detail_title));
    }

    private void confirmDelete() {
        // Goes on only when isFastClick returns true; the positive button repeats the same check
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
                // Type 2 is handed to the deep-clean screen, which is opened through the shared
                // detail manager.
                DeepCleanFragment frag = DeepCleanFragment.newInstance(2);
                MainDetailManager.getInstance().showDetailFragment(frag, false);
            }
        });
        // Sent as soon as the dialog is shown, before the user answers.
        EventBuilder.of("click_clean_trash_file").send();
    }

    private void updateEmptyState(boolean hasData) {
        // Exactly one of the content and empty layouts is visible at a time.
        mContentLay.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private void loadResidues() {
        // Reads the value present at this moment; this screen registers no observer on apps.
        List<RubbishGroup> residues = scanViewModel.apps.getValue();
        if (residues == null || residues.isEmpty()) {
            updateEmptyState(false);
        } else {
            updateEmptyState(true);
            showResidues(residues);
        }
        // Posting false fires the allSelected observer, so the counter and delete button are drawn
        // from the view model's recount even when the list is empty.
        selectionViewModel.allSelected.postValue(false);
    }

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_residue_detail;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        ScreenUtils2.setupHeaderPadding(this.getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // Removes only this fragment. Allowing state loss lets the commit go through after
                // the activity has saved its state.
                getParentFragmentManager()
                        .beginTransaction()
                        .remove(ResidueDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });
        scanViewModel = new ViewModelProvider(requireActivity())
                .get(JunkCleanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity())
                .get(SortOptionViewModel.class);
        // The posted flag is ignored. Each change triggers a recount, whose callback gives the
        // selected count, the total size and whether all groups are selected.
        selectionViewModel.allSelected.observe(this, value -> {
            scanViewModel.computeAppSelection((selectedCount, totalSize, isAllSelected) -> {
                if (selectedCount > 0) {
                    selectedSize = FileUtils.formatFileSize(totalSize);
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1.0f);
                } else {
                    // Clearing the size makes confirmDelete stop early, and the button is disabled
                    // and dimmed to 40% opacity.
                    selectedSize = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4f);
                }
                mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, selectedCount));
                updateCheckAll(isAllSelected);
            });
        });
        loadResidues();
    }

    private void showResidues(List<RubbishGroup> residues) {
        for (RubbishGroup group : residues) {
            // Every group is unchecked before display, so the screen opens with nothing selected,
            // matching the false that loadResidues posts. These are the objects held in the view
            // model's list, so the change is visible there too.
            group.setChecked(false);
        }
        mDetailRcv.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        adapter = new DeepCleanResidueAdapter(requireActivity(), residues);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private void setSelectAll(boolean selectAll) {
        updateCheckAll(selectAll);
        // The icon changes at once. The allSelected post reaches the observer later on the main
        // thread, which then redraws the button and counter from the recount.
        scanViewModel.selectAllApps(selectAll);
        selectionViewModel.hasSelection.postValue(selectAll);
        selectionViewModel.allSelected.postValue(selectAll);
    }

    private void updateCheckAll(boolean isAllSelected) {
        allSelected = isAllSelected;
        mCheckIv.setImageResource(isAllSelected ? R.drawable.ic_fast_items_select
                : R.drawable.ic_fast_items_unselect);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_check_all) {
            // Flips the state last recorded by updateCheckAll.
            setSelectAll(!allSelected);
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
        // The click is reported to analytics for either view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
