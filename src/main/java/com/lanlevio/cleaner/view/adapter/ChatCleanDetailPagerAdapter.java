/*
 * Supplies ViewPager2 pages whose count and group ids both come from the activity-scoped
 * FilterViewModel. Each page is a ChatCleanDetailGroupFragment for the fixed category and detail
 * type. The view model's groups must be in place before the pager asks for its count.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailGroupFragment;

public class ChatCleanDetailPagerAdapter extends FragmentStateAdapter {
    private FilterViewModel viewModel;

    private int category;

    private int detailType;

    public ChatCleanDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity, int category, int detailType) {
        super(fragmentActivity);
        this.category = category;
        this.detailType = detailType;
        viewModel = ViewModelProviders.of(fragmentActivity).get(FilterViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Page p opens the group the view model returns for p, so page order follows the view
        // model's group order.
        return ChatCleanDetailGroupFragment.newInstance(category, detailType, viewModel.getGroupId(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getGroupCount();
    }


}
