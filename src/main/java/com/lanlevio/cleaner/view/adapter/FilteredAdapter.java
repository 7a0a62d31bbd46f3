/*
 * A CleanDetailAdapter2 of FileItems for one filter type that reacts to two activity-scoped view
 * models. When FilterViewModel.groupsLiveData emits an id equal to filterType, the whole list is
 * redrawn. When ChatCleanerViewModel.cleanResult emits a matching id, checked items are removed.
 * Select-all changes are posted to FilterViewModel.loadingState.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;

import java.util.List;

public class FilteredAdapter extends CleanDetailAdapter2 {
    
    private ChatCleanerViewModel scanViewModel;
    private FilterViewModel selectionViewModel;
    private int filterType;
    
    public FilteredAdapter(FragmentActivity activity, int filterType, List<FileItem> items) {
        super(activity, items);
        this.filterType = filterType;
        scanViewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        selectionViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        // The observers follow the activity's lifecycle. Several adapters can share these view
        // models, and the id comparison limits each adapter to events for its own filter.
        selectionViewModel.groupsLiveData.observe(activity, idValue -> {
            if (this.filterType == idValue.getId()) {
                notifyDataSetChanged();
            }
        });
        
        scanViewModel.cleanResult.observe(activity, idValue -> {
            if (this.filterType == idValue.getId()) {
                removeChecked();
            }
        });
    }
    
    @Override
    public void onAllCheckedChanged(boolean isChecked) {
        // postValue may be called from any thread; observers receive the latest value on the main
        // thread.
        selectionViewModel.loadingState.postValue(isChecked);
    }
}
