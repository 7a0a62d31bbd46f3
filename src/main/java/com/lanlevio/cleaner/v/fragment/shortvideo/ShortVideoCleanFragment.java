/*
 * Runs the cleaning step of the short-video flow. It takes the JunkScanViewModel shared at
 * activity scope and feeds the total size into the counting display. Each cleaned file's path goes
 * into the progress text, and when cleaning finishes it hands the stored total to the host
 * activity's result screen. startScan must run before onCleanDone, because the total reported
 * there is whatever the totalSize observer last stored.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.viewmodel.JunkScanViewModel;
import com.lanlevio.cleaner.model.rubbish.RubbishFile;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ShortVideoCleanFragment extends CommonCleanFragment {
    private JunkScanViewModel viewModel;
    /**
     * Last value pushed by viewModel.totalSize; it stays 0 if nothing was emitted before
     * onCleanDone runs.
     */
    private long totalSize;

    /**
     * The arguments Bundle is empty; it exists only so setArguments has been called.
     */
    public static ShortVideoCleanFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoCleanFragment fragment = new ShortVideoCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCleanDone() {
        // The cast assumes the host is ShortVideoCleanActivity; any other host throws
        // ClassCastException.
        ShortVideoCleanActivity activity = (ShortVideoCleanActivity) getActivity();
        activity.showResult(totalSize);
    }

    @Override
    public void startScan() {
        // Scoped to the activity, so this is the same instance ShortVideoListFragment reads its
        // groups from.
        viewModel = new ViewModelProvider(getActivity()).get(JunkScanViewModel.class);
        viewModel.totalSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                totalSize = aLong;
                startCounting(aLong);
            }
        });
        viewModel.cleanedItem.observe(this, new Observer<RubbishFile>() {
            @Override
            public void onChanged(RubbishFile item) {
                // Reports the file just cleaned together with the view model's selectedSize, not a
                // running total of what has been removed.
                showRubbishInfo(item.path, viewModel.selectedSize);
            }
        });
        // Cleaning starts only after both observers are registered.
        viewModel.cleanSelected();
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public String getFeatureName() {
        return "key_main_entry_short_video";
    }

    @Override
    public AdScene getEventAdScene() {
        // No event ad scene is supplied for this screen.
        return null;
    }
}
