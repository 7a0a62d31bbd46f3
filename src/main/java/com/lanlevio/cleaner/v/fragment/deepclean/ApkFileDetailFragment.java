/*
 * Shows a one-column list of APK file groups held by the activity-scoped JunkCleanViewModel and
 * lets the user select them and start a delete. onViewReady wires the header and fetches the two
 * shared view models. It then observes SortOptionViewModel.allSelected and only after that calls
 * refreshList, whose post of false gives the first footer update. Each allSelected change asks
 * computeSelection for type 1, and its callback rewrites the delete button, the count text and the
 * check icon. Confirming the delete dialog hands off to DeepCleanFragment for type 1.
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
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.ApkGroupAdapter;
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

public class ApkFileDetailFragment extends BaseImageFragment {
    
    @BindView(R.id.tool_bar) CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content) ViewGroup mContentLay;
    @BindView(R.id.rcv_detail)   RecyclerView mDetailRcv;
    @BindView(R.id.lay_empty)   ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count) TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)   TextView mDeleteTv;
    @BindView(R.id.iv_check_all) ImageView mCheckIv;
    
    private JunkCleanViewModel cleanViewModel;
    private SortOptionViewModel selectionViewModel;
    /**
     * Mirrors the check icon as last set by updateCheckIcon; onClick negates it to decide whether
     * the next tap selects or clears everything.
     */
    private boolean allSelected;
    /**
     * Formatted total size of the current selection, or null when nothing is selected;
     * confirmDelete relies on that null to do nothing for an empty selection.
     */
    private String selectedSize;
    /**
     * Stays null when apkGroups is null or empty, because setupAdapter then never runs;
     * setAllSelected checks for that.
     */
    private ApkGroupAdapter fileAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }
    
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        ScreenUtils2.adjustTopInset(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                getParentFragmentManager().beginTransaction().remove(ApkFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        // Both view models are scoped to the activity, so file lists and selection state are
        // shared with other fragments of that activity.
        cleanViewModel = new ViewModelProvider(requireActivity()).get(JunkCleanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The fragment is the lifecycle owner of this observer. The incoming value is ignored; any
        // set or post of allSelected just triggers a fresh count.
        selectionViewModel.allSelected.observe(this, hasSelection -> {
            // type 1: useless apk files
            cleanViewModel.computeSelection(1, (count, totalSize, isAllSelected) -> {
                // Example: two selected files give an enabled, fully opaque button labelled with
                // their formatted size; zero files clear selectedSize, disable the button and dim
                // it to 0.4 alpha.
                if (count > 0) {
                    selectedSize = FileUtils.formatFileSize(totalSize);
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1f);
                } else {
                    selectedSize = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4f);
                }
    
                mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                // The icon ends up following the view model's answer, which can replace the icon
                // that setAllSelected showed.
                updateCheckIcon(isAllSelected);
            });
        });
        refreshList();
    }
    private void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    private void updateCheckIcon(boolean checked) {
        allSelected = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
    
    /**
     * Sets the icon first for instant feedback, then passes the choice to selectAllOfType for type
     * 1. setValue is synchronous, so an active observer recounts immediately. The adapter, when
     * one exists, is told as well so visible rows redraw.
     */
    private void setAllSelected(boolean selected) {
        updateCheckIcon(selected);
        cleanViewModel.selectAllOfType(1, selected);
        selectionViewModel.allSelected.setValue(selected);
        if (fileAdapter != null) {
            fileAdapter.selectAll(selected);
        }
    }
    private void setContentVisible(boolean show) {
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Continues only when ClickThrottle.isFastClick returns true and a selection exists, meaning
     * selectedSize is non-empty.
     */
    private void confirmDelete() {
        if (!ClickThrottle.getInstance().isFastClick()) return;
        if (TextUtils.isEmpty(selectedSize)) return;
        AlertDialogFragment.DialogBuilder builder = new AlertDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        // The dialog is attached to the child fragment manager, so it belongs to this fragment.
        // Its positive button re-checks the throttle before opening DeepCleanFragment for type 1
        // through MainDetailManager.
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.ButtonCallback() {
            @Override
            public void onPositiveClick2() {
                super.onPositiveClick2();
                if (!ClickThrottle.getInstance().isFastClick()) return;
    
                MainDetailManager.getInstance().showDetailFragment(DeepCleanFragment.newInstance(1),
                                                                                  false);
            }
        });
        // Sent when the dialog opens, whether or not the user then confirms.
        EventBuilder.of("click_clean_useless_apk").send();
    }
    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ids other than the two bound ones skip the switch but are still reported to SensorsData
        // below.
        switch (view.getId()) {
            case R.id.lay_check_all:
                setAllSelected(!allSelected);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }
	/**
	 * Reads the current apkGroups snapshot once instead of observing it, so later changes to that
	 * LiveData do not redraw this screen. Null and empty lists both show the empty layout. The
	 * posted false reaches the observer on a later main-thread pass, so the footer is computed
	 * whether or not a list was shown.
	 */
	private void refreshList() {
		List<FileGroup> groups = cleanViewModel.apkGroups.getValue();
		if (groups != null && !groups.isEmpty()) {
			setContentVisible(true);
			setupAdapter(groups);
		} else {
			setContentVisible(false);
		}
		selectionViewModel.allSelected.postValue(false);
	}

    /**
     * The loops change the same FileGroup and FileItem objects held by the shared view model, so
     * the collapsed state and cleared selection are seen by anything else reading apkGroups. A
     * null file list inside a group is skipped. Span count 1 gives a single column, and removing
     * the item animator makes row changes redraw without animation.
     */
    private void setupAdapter(List<FileGroup> groups) {
        // Ensure all groups are collapsed by default for the list detail
        for (FileGroup group : groups) {
            group.setExpanded(false);
            // clear the selection of every file in the group
            List<FileItem> files = group.getFiles();
            if (files != null) {
                for (FileItem file : files) {
                    file.setSelected(false);
                }
            }
        }
        fileAdapter = new ApkGroupAdapter(getActivity(), groups);
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 1, fileAdapter));
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(fileAdapter);
    }
}
