/*
 * Shows the audio, video, document or image files collected by the activity-scoped
 * JunkCleanViewModel, chosen by an integer type passed in the arguments, and lets the user select
 * and delete them. newInstance stores the title and type, and onViewReady reads them and observes
 * SortOptionViewModel.allSelected before loading the list. The final post of false in
 * loadFilesByType triggers the first footer update. Each allSelected change runs computeSelection
 * for the type, and its callback redraws the delete button, count and check icon. Confirming the
 * delete dialog closes this screen and opens DeepCleanFragment for the same type.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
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
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.SelectAllAdapter;
import com.lanlevio.cleaner.view.adapter.CleanGroupDetailAdapter;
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

public class DeepFileDetailFragment extends BaseImageFragment {
    /**
     * Bundle keys written by newInstance and read back in onViewReady.
     */
    private static final String ARG_TITLE = "args_title";
    private static final String ARG_FILE_TYPE = "args_file_type";
    
    @BindView(R.id.tool_bar) CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content) ViewGroup mContentLay;
    @BindView(R.id.rcv_detail)   RecyclerView mDetailRcv;
    @BindView(R.id.lay_empty)   ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count) TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)   TextView mDeleteTv;
    @BindView(R.id.iv_check_all) ImageView mCheckIv;
    
    private JunkCleanViewModel cleanViewModel;
    private SortOptionViewModel selectionViewModel;
    private boolean allSelected;
    /**
     * Copied from the arguments. The values 5, 6, 7 and 8 pick the audio, video, document and
     * image lists, and any other value leaves the screen empty.
     */
    private int fileType;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * returns early on null.
     */
    private String selectedSize;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_file_detail;
    }
    
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        ScreenUtils2.adjustTopInset(getContext(), mHeaderView);
        // getArguments is non-null only when the fragment was built through newInstance; any other
        // construction fails here.
        String title = getArguments().getString(ARG_TITLE);
        fileType = getArguments().getInt(ARG_FILE_TYPE);
        mHeaderView.setTitle(title);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // commitAllowingStateLoss keeps the removal from throwing when the activity's
                // state has already been saved.
                getParentFragmentManager().beginTransaction().remove(DeepFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        // Activity scope means these lists and selection flags are shared with other fragments in
        // the same activity.
        cleanViewModel = new ViewModelProvider(requireActivity()).get(JunkCleanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The value passed in is ignored; every set or post of allSelected simply prompts a
        // recount for fileType.
        selectionViewModel.allSelected.observe(this, checked -> {
            cleanViewModel.computeSelection(fileType, (count, totalSize, isAllSelected) -> {
                // Example: one selected video gives an enabled, full-opacity button showing its
                // formatted size; zero selected clears selectedSize, disables the button and dims
                // it to 0.4.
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
                // The icon ends up matching the view model's result, replacing whatever
                // setAllSelected showed.
                updateCheckIcon(isAllSelected);
            });
        });
        loadFilesByType(fileType);

    }
    
    private void updateCheckIcon(boolean checked) {
        allSelected = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
    
    /**
     * Sets the icon straight away, then hands the choice to selectAllOfType. Both flags are posted
     * rather than set, so observers run on a later main-thread pass. The allSelected observer then
     * recounts and may change the icon again.
     */
    private void setAllSelected(boolean selected) {
        updateCheckIcon(selected);
        cleanViewModel.selectAllOfType(fileType, selected);
        selectionViewModel.hasSelection.postValue(selected);
        selectionViewModel.allSelected.postValue(selected);
    }
    private void setContentVisible(boolean show) {
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void confirmDelete() {
        // Continues only when ClickThrottle.isFastClick returns true and a selection exists,
        // meaning selectedSize is non-empty.
        if (!ClickThrottle.getInstance().isFastClick()) return;
        if (TextUtils.isEmpty(selectedSize)) return;
    
        AlertDialogFragment.DialogBuilder builder = new AlertDialogFragment.DialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        // The positive button repeats the throttle check, removes this fragment through the
        // activity's fragment manager rather than the parent manager used by the back icon, then
        // opens DeepCleanFragment for fileType.
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.ButtonCallback() {
            @Override
            public void onPositiveClick2() {
                super.onPositiveClick2();
                if (!ClickThrottle.getInstance().isFastClick()) return;
            
                requireActivity().getSupportFragmentManager()
                                 .beginTransaction().remove(DeepFileDetailFragment.this)
                                 .commitAllowingStateLoss();
                MainDetailManager.getInstance().showDetailFragment(DeepCleanFragment.newInstance(fileType),
                                                                   false);
            }
        });
        // Sent when the dialog opens, before the user confirms or cancels.
        EventBuilder.of("click_clean_trash_file").send();
    }

    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Other ids skip the switch but still reach the SensorsData tracking call.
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
    /**
     * Build the fragment through this method, since onViewReady reads both values from the
     * arguments and has no fallback for a missing bundle.
     */
    public static DeepFileDetailFragment newInstance(String title, int fileType) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_FILE_TYPE, fileType);
        DeepFileDetailFragment fragment = new DeepFileDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Takes a one-time snapshot of the matching list rather than observing it. Example: type 6
     * reads videoFiles, while type 3 matches no case, so files stays null and the empty layout is
     * shown. Null and empty lists are treated alike. Posting false afterwards makes the observer
     * compute the footer once the list is in place.
     */
    private void loadFilesByType(int fileType) {
        List<FileItem> files = null;
        switch (fileType) {
            case 5:
                files = cleanViewModel.audioFiles.getValue();
                break;
            case 6:
                files = cleanViewModel.videoFiles.getValue();
                break;
            case 7:
                files = cleanViewModel.documentFiles.getValue();
                break;
            case 8:
                files = cleanViewModel.imageFiles.getValue();
                break;
        }
        
        if (files != null && !files.isEmpty()) {
            setContentVisible(true);
            setupAdapter(files);
        } else {
            setContentVisible(false);
        }
        selectionViewModel.allSelected.postValue(false);
    }
    
    /**
     * Reached only with types 5 to 8, because any other type leaves files null in loadFilesByType.
     * The grouped path passes the list through sortBySize and then groupByDate, and its grid has
     * three columns. Both paths drop the item animator so updates redraw without animation.
     */
    private void setupAdapter(List<FileItem> files) {
        // types 5 and 7 use a flat list, types 6 and 8 a date-grouped grid
        switch (fileType) {
            case 5:
            case 7:
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                SelectAllAdapter selectAdapter = new SelectAllAdapter(requireActivity(), files);
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(selectAdapter);
                break;
            case 6:
            case 8:
                List<FileItem> sortedFiles = cleanViewModel.sortBySize(files);
                List<FileGroup> fileDates = cleanViewModel.groupByDate(sortedFiles);

                CleanGroupDetailAdapter adapter = new CleanGroupDetailAdapter(requireActivity(), fileType,
                                                                              fileDates);
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, adapter));
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(adapter);
                break;

        }
    }
}
