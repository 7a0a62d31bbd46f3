/*
 * A CleanDetailAdapter2 for junk-clean file lists. It redraws every row whenever
 * SortOptionViewModel.hasSelection emits and removes checked items whenever
 * JunkCleanViewModel.selectedSize emits. Select-all toggles are posted to
 * SortOptionViewModel.allSelected.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;

import java.util.List;

public class SelectAllAdapter extends CleanDetailAdapter2 {
    
    private SortOptionViewModel selectionViewModel;
    private JunkCleanViewModel cleanViewModel;
    
    public SelectAllAdapter(FragmentActivity activity, List<FileItem> items) {
        super(activity, items);
        selectionViewModel = ViewModelProviders.of(activity).get(SortOptionViewModel.class);
        cleanViewModel = ViewModelProviders.of(activity).get(JunkCleanViewModel.class);
        // The emitted values are ignored; any emission triggers the redraw or the removal, and
        // both observers stop with the activity.
        selectionViewModel.hasSelection.observe(activity, aBoolean -> this.notifyDataSetChanged());
        cleanViewModel.selectedSize.observe(activity, aLong -> removeChecked());
    }
    
    @Override
    public void onAllCheckedChanged(boolean isChecked) {
        selectionViewModel.allSelected.postValue(isChecked);
    }
}
