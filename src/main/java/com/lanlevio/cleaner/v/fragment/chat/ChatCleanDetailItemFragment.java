/*
 * Lists the files of one category and sub type for review and deletion, with tabs bound to a
 * ViewPager2 of ChatCleanDetailPagerAdapter pages. onViewReady reads both types from the arguments
 * and gets two activity-scoped view models. If detailViewModel reports the pair as not cleanable,
 * only the empty layout is shown; otherwise it observes selection changes and builds the tabs.
 * Every post to loadingState makes it rescan the selection and refresh the delete button, the
 * selected count and the check-all icon. Confirming a delete adds ChatCleanSubFragment into the
 * activity's fragment_clean container and sends an analytics event.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.IdValue;
import com.lanlevio.cleaner.view.adapter.ChatCleanDetailPagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;

public class ChatCleanDetailItemFragment extends BaseImageFragment {

    private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";
    private static final String SUB_TYPE_KEY = "SUB_TYPE";

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    @BindView(R.id.tv_clean_tips)
    TextView mCleanTips;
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
    @BindView(R.id.tv_check_all)
    TextView mCheckTv;

    private int categoryType;
    private int subType;

    private ChatCleanerViewModel detailViewModel;
    private FilterViewModel cleanViewModel;

    private ChatCleanDetailPagerAdapter pagerAdapter;

    /**
     * Last check-all state drawn by updateCheckAllIcon, so a tap on the check-all row can invert
     * it.
     */
    private boolean allChecked;
    /**
     * Formatted size of the current selection; null while nothing is selected, which makes
     * onDeleteClick return early.
     */
    private String selectedSize;

    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_TYPE_KEY, categoryType);
        args.putInt(SUB_TYPE_KEY, subType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail;
    }

    @Override
    protected void onViewReady(View parent) {
        super.onViewReady(parent);

        // If either key is missing from the arguments, that type defaults to 0.
        categoryType = getArguments().getInt(CATEGORY_TYPE_KEY, 0);
        subType = getArguments().getInt(SUB_TYPE_KEY, 0);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(FilterViewModel.class);

        updateEmptyState();
    }

    private void updateEmptyState() {
        // Only in the cleanable branch are the observer and tabs set up, so with an empty category
        // no scan or adapter is ever created.
        if (!detailViewModel.isCleanable(categoryType, subType)) {
            mEmptyLay.setVisibility(View.VISIBLE);
            mContentLay.setVisibility(View.GONE);
        } else {
            mEmptyLay.setVisibility(View.GONE);
            mContentLay.setVisibility(View.VISIBLE);
            // The observer is registered before setupTabs, whose post to loadingState then
            // triggers the first selection scan.
            observeSelection();
            setupTabs();
        }
    }

    private void onDeleteClick() {
        // The dialog opens only when ClickThrottle's isFastClick returns true; otherwise the tap
        // is ignored.
        if (!ClickThrottle.getInstance().isFastClick()) {
            return;
        }
        // With nothing selected, selectedSize is null and no dialog is shown.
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
                // The same throttle check guards the confirm button, so a rejected tap adds no
                // fragment and sends no event.
                if (!ClickThrottle.getInstance().isFastClick()) {
                    return;
                }
                // commitAllowingStateLoss lets the transaction run even after the activity's state
                // was saved, at the cost of losing it on restore.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_clean, ChatCleanSubFragment.newInstance(subType))
                        .commitAllowingStateLoss();

                trackCategoryClean();
            }
        });

        // This report runs right after the dialog is shown, not after confirmation. It needs both
        // a launch from the function guide and clean type 1.
        if (SplashSource.isFromFunctionGuide(getActivity().getIntent()) && detailViewModel.getCleanType() == 1) {
            FunctionGuideHelper.reportGuideDetailClicked("key_main_entry_we_chat");
        }
    }

    private void setupTabs() {
        // Posting false wakes the observer from observeSelection, which computes the initial
        // selection for the new tabs.
        cleanViewModel.loadingState.postValue(false);
        mCleanTips.setText(detailViewModel.getTipText(categoryType, subType));
        pagerAdapter = new ChatCleanDetailPagerAdapter(requireActivity(), categoryType, subType);
        mContentVp2.setAdapter(pagerAdapter);
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> {
            // Each tab takes its title from FilterViewModel's group name at the same position as
            // its page.
            tab.setText(cleanViewModel.getGroupName(position));
        }).attach();
    }

    private void observeSelection() {
        // Any loadingState value, true or false, triggers a rescan; the posted value itself is
        // ignored.
        cleanViewModel.loadingState.observe(this, loading -> {
            detailViewModel.scanCategory(categoryType, subType, (size, fileSize, isAllChecked) -> {
                // For example, 3 selected files enable the delete button and label it with their
                // formatted total size. A count of 0 clears selectedSize, disables the button and
                // dims it to 40% alpha.
                if (size > 0) {
                    String finalSize = FileUtils.formatFileSize(fileSize);
                    selectedSize = finalSize;
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, finalSize));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1F);
                } else {
                    selectedSize = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4F);
                }
                mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, size));
                updateCheckAllIcon(isAllChecked);
            });
        });
    }

    private void trackCategoryClean() {
        // Only groups 1 and 2 map to an event name; any other group leaves title null and sends
        // nothing.
        int group = cleanViewModel.getSelectedGroup();
        String title = null;
        switch (group) {
            case 1:
                title = "click_wechat_category_clean";
                break;
            case 2:
                title = "click_qq_category_clean";
                break;
            default:
        }

        if (title != null) {
            EventBuilder.of(title)
                    .addParam("category", String.valueOf(categoryType))
                    .send();
        }
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Inverts the state last recorded by updateCheckAllIcon.
                setAllChecked(!allChecked);
                break;
            case R.id.tv_delete:
                onDeleteClick();
                break;
            default:
        }
    }

    private void updateCheckAllIcon(boolean isAllChecked) {
        allChecked = isAllChecked;
        mCheckIv.setImageResource(isAllChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void setAllChecked(boolean checked) {
        updateCheckAllIcon(checked);
        // Updates the selection in the view model and tells the pages through groupsLiveData. It
        // then posts to loadingState so the observer recounts and redraws the button and icon.
        detailViewModel.selectItems(categoryType, subType, checked);
        cleanViewModel.groupsLiveData.postValue(new IdValue<>(subType, checked));
        cleanViewModel.loadingState.postValue(checked);
    }

}
