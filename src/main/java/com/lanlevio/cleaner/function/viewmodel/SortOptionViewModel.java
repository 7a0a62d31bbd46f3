/*
 * Holds the four sort choices offered for cleaner detail lists and lets a list adapter read them
 * by position. Each choice pairs a SortOption id with a label from string resources. It extends
 * AndroidViewModel because the Application is needed to resolve those labels.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.clean.SortOption;

import java.util.ArrayList;
import java.util.List;

public class SortOptionViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> allSelected = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasSelection = new MutableLiveData<>();
    private List<SortOption> sortOptions = new ArrayList<>();

    public SortOptionViewModel(@NonNull Application application) {
        super(application);
        // Insertion order fixes the positions: 0 newest, 1 oldest, 2 largest size, 3 smallest
        // size.
        sortOptions.add(new SortOption(SortOption.SORT_NEWEST, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new SortOption(SortOption.SORT_OLDEST, application.getString(R.string.cleaner_detail_group_oldest)));
        sortOptions.add(new SortOption(SortOption.SORT_MAX_SIZE, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new SortOption(SortOption.SORT_MIN_SIZE, application.getString(R.string.cleaner_detail_group_min)));
    }

    public int getSortCount() {
        return sortOptions.size();
    }

    public int getSortId(int position) {
        // A position outside 0 to getSortCount() minus one throws IndexOutOfBoundsException from
        // the list.
        return sortOptions.get(position).getId();
    }

    public String getSortLabel(int position) {
        return sortOptions.get(position).getLabel();
    }
}
