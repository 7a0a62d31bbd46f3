/*
 * Supplies ViewPager2 pages, one per GroupOption in the given list. Each page is a
 * ChatCleanDetailItemFragment built from the fixed category and that option's id. The page count
 * is the list size, so list changes show only after the pager is notified.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.GroupOption;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class ChatCleanDetailItemPagerAdapter extends FragmentStateAdapter {
    private FilterViewModel viewModel;

    private int category;
    private List<GroupOption> items;

    public ChatCleanDetailItemPagerAdapter(@NonNull FragmentActivity fragmentActivity, int category, List<GroupOption> items) {
        super(fragmentActivity);
        viewModel = ViewModelProviders.of(fragmentActivity).get(FilterViewModel.class);
        this.category = category;
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The id is read when the page is created, so page p maps to items.get(p).
        int detailId = items.get(position).getId();
        return ChatCleanDetailItemFragment.newInstance(category, detailId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
