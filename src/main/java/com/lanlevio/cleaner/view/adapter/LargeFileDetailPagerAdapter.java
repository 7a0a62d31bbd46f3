/*
 * Supplies ViewPager2 pages for large files. The page count and each page's sort id come from the
 * activity-scoped SortOptionViewModel, and each page is a LargeFileDetailGroupFragment for that
 * id.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFileDetailPagerAdapter extends FragmentStateAdapter {
    private SortOptionViewModel viewModel;

    public LargeFileDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        viewModel = new ViewModelProvider(fragmentActivity).get(SortOptionViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Page p shows the sort id the view model gives for position p.
        return LargeFileDetailGroupFragment.newInstance(viewModel.getSortId(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getSortCount();
    }


}
