/*
 * Shows the large-file detail screen: a tabbed pager of file lists, an empty state, a select-all
 * toggle, and a delete button that shows the selected size. Selection state lives in two
 * activity-scoped view models. JunkCleanViewModel holds the files and computes count and size for
 * type 0. SortOptionViewModel's allSelected LiveData is the trigger that makes this fragment
 * recompute and redraw the footer. Confirming a delete hands off to DeepCleanFragment with the
 * same type 0.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.view.adapter.LargeFileDetailPagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeFileDetailFragment extends BaseImageFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    private SortOptionViewModel fileSelectViewModel;
    private JunkCleanViewModel deepCleanViewModel;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * uses it both as its guard and in the dialog button text.
     */
    private String selectedSize;
    /**
     * Matches the select-all icon; onClick toggles from this value.
     */
    private boolean allChecked;


    private void initTabs() {
        // Posted so the footer observer recomputes once for the new pager; postValue delivers on
        // the main thread later, not inside this call.
        fileSelectViewModel.allSelected.postValue(false);
        LargeFileDetailPagerAdapter pagerAdapter = new LargeFileDetailPagerAdapter(requireActivity());
        mContentVp2.setAdapter(pagerAdapter);
        // Tab titles come from getSortLabel by page position, so the pager adapter's page order
        // must line up with those labels.
        new TabLayoutMediator(mHeadTab, mContentVp2,
                (tab, position) -> tab.setText(fileSelectViewModel.getSortLabel(position))
        ).attach();
    }


    private void confirmDelete() {
        // Goes on only when isFastClick() returns true; otherwise the tap is dropped.
        if (!ClickThrottle.getInstance().isFastClick()) {
            return;
        }
        // Null or empty when no file is selected, so the dialog never opens with nothing to
        // delete.
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }

        AlertDialogFragment.DialogBuilder dialogBuilder = new AlertDialogFragment.DialogBuilder().setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), dialogBuilder, new AlertDialogFragment.ButtonCallback() {
            @Override
            public void onPositiveClick2() {
                super.onPositiveClick2();
                // The confirm button goes through the same throttle check.
                if (!ClickThrottle.getInstance().isFastClick()) {
                    return;
                }
                // Type 0 is the same type used here for computeSelection and selectAllOfType;
                // false is passed where the other detail screens pass true.
                DeepCleanFragment fragment = DeepCleanFragment.newInstance(0);
                MainDetailManager.getInstance().showDetailFragment(fragment, false);
            }
        });
        // Sent when the dialog is shown, whether or not the user later confirms.
        EventBuilder.of("click_clean_huge_file")
                .send();
    }

    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                selectAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        // Reports the click to the Sensors Data SDK after either action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        mCheckIv.setImageResource(!allChecked ? R.drawable.ic_deepclean_unselectall : R.drawable.ic_deepclean_selectall);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_file_detail;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        ScreenUtils2.applyStatusBarOffset(getContext(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Removes only this fragment from its parent manager; state loss is allowed so a
                // back tap after state has been saved does not throw.
                getParentFragmentManager().beginTransaction().remove(LargeFileDetailFragment.this).commitAllowingStateLoss();
            }
        });

        deepCleanViewModel = new ViewModelProvider(requireActivity()).get(JunkCleanViewModel.class);
        // The fragment itself is the owner. A null or empty group list hides the content and shows
        // the empty layout; any non-empty list does the reverse.
        deepCleanViewModel.largeFiles.observe(this, fileGroups -> {
            if (fileGroups == null || fileGroups.isEmpty()) {
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
                return;
            }
            mContentLay.setVisibility(View.VISIBLE);
            mEmptyLay.setVisibility(View.GONE);
        });

        fileSelectViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        fileSelectViewModel.allSelected.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean allSelected) {
                // The posted Boolean is not used. Each change recomputes count, size and
                // all-checked for type 0. Example: count 3 gives a formatted selectedSize and an
                // enabled, fully opaque delete button. Count 0 clears selectedSize and disables
                // the button at 0.4 alpha.
                deepCleanViewModel.computeSelection(0, (count, size, allChecked) -> {
                    if (count > 0) {
                        selectedSize = FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1.0f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));

                    // The computed allChecked replaces whatever selectAll set, so the icon ends up
                    // showing the real selection.
                    setAllChecked(allChecked);
                });
            }
        });
        // Runs last because initTabs posts to fileSelectViewModel, which is only assigned just
        // above.
        initTabs();
    }

    private void selectAll(boolean select) {
        // The icon flips at once; the allSelected post then triggers the observer, which
        // recomputes the footer from the updated selection in the view model.
        setAllChecked(select);
        deepCleanViewModel.selectAllOfType(0, select);
        fileSelectViewModel.hasSelection.postValue(select);
        fileSelectViewModel.allSelected.postValue(select);
    }

}
