/*
 * Runs the clean step for items chosen in an earlier scan, reports progress, and then hands off to
 * a result screen. The state comes from a MediaScanViewModel that is scoped to the activity.
 * startScan reads the clean-all flag from the arguments, records the selected size and asks the
 * view model to clean. It then observes currentItem to show which group is being cleaned and
 * scanItems to start counting with the latest selected size. When the base class calls
 * onCleanDone, the result activity opens with totalSize and the detail fragment is removed through
 * MainDetailManager.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.viewmodel.MediaScanViewModel;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.List;

public class CleanAllFragment extends CommonCleanFragment {

    /**
     * Set from getSelectedSize before cleaning starts, then overwritten with
     * viewModel.selectedSize on each scanItems change. The last value is what onCleanDone passes
     * to the result screen.
     */
    private long totalSize;
    /**
     * startScan replaces this initializer with the argument value, which falls back to false when
     * the key is absent.
     */
    private boolean cleanAll = true;
    private MediaScanViewModel viewModel;
    private static final String ARG_CLEAN_ALL = "args_clean_all";


    @Override
    public void startScan() {
        Bundle arguments = getArguments();
        cleanAll = arguments.getBoolean(ARG_CLEAN_ALL, false);
        // Scoping the provider to the activity returns the view model instance that other
        // fragments of the same activity use, so earlier scan results are visible here.
        viewModel = new ViewModelProvider(getActivity()).get(MediaScanViewModel.class);
        viewModel.currentItem.observe(this, new Observer<RubbishGroup>() {
            @Override
            public void onChanged(RubbishGroup rubbishGroup) {
                showRubbishInfo(getString(R.string.main_cleaner_cleaning,
                        rubbishGroup.getAppName()), viewModel.selectedSize);
            }
        });
        // Captured before cleanSelected runs, so totalSize still holds a value if scanItems never
        // emits.
        totalSize = viewModel.getSelectedSize(cleanAll);
        viewModel.cleanSelected(cleanAll);
        // A LiveData observer also receives the current value when it becomes active, so an
        // already filled list triggers counting right away.
        viewModel.scanItems.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> rubbishCategories) {
                totalSize = viewModel.selectedSize;
                startCounting(totalSize);
            }
        });
    }



    @Override
    public AdScene getEventAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public void onCleanDone() {
        // Skipped entirely once the fragment is detached, because the result activity needs a live
        // activity to start from.
        if (getActivity() != null) {
            CommonCleanResultActivity.start(getActivity(), totalSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), 9);
            MainDetailManager.getInstance().removeDetailFragment();
        }
    }

    /**
     * The flag is stored in the arguments Bundle, which is kept across fragment recreation, and
     * startScan reads it back under ARG_CLEAN_ALL.
     */
    public static CleanAllFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLEAN_ALL, cleanAll);
        CleanAllFragment fragment = new CleanAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFeatureName() {
        return "key_entry_main_clean";
    }
}
