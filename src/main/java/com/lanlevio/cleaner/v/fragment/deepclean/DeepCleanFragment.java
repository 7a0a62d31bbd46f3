/*
 * Runs a deep clean of one type through the activity-scoped JunkCleanViewModel and feeds its
 * progress into the counting and rubbish-info display inherited from CommonCleanFragment.
 * startScan reads the type from the arguments, registers observers on selectedSize and
 * deletedPath, then calls cleanType. onCleanDone opens the result screen with the size last seen,
 * closes the detail fragment and posts a refresh signal.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;

public class DeepCleanFragment extends CommonCleanFragment {
    private static final String ARG_TYPE = "args_type";
    private long totalSize;
    private JunkCleanViewModel viewModel;

    @Override
    public String getFeatureName() {
        return "key_main_entry_deep_clean";
    }

    @Override
    public void startScan() {
        // Stays 0 when the fragment was built without arguments; newInstance always supplies one.
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
        // Scoped to the activity, so the view model outlives this fragment and is shared with any
        // other fragment of the same activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(JunkCleanViewModel.class);
        viewModel.selectedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Kept because onCleanDone passes the last selected size to the result screen;
                // before the first emission it is 0.
                totalSize = aLong;
                startCounting(aLong);
            }
        });
        viewModel.deletedPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                // Reads the cleaned byte count from the view model at the moment each deleted path
                // arrives, not from the emitted value.
                showRubbishInfo(path, viewModel.getCleanedBytes());
            }
        });
        viewModel.cleanType(type);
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
        CommonCleanResultActivity.start(getActivity(), totalSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), 10);
        MainDetailManager.getInstance().removeDetailFragment();
        // postValue can be called from any thread; observers of refreshSignal receive a null
        // value, so only the emission matters.
        viewModel.refreshSignal.postValue(null);
    }

    public static DeepCleanFragment newInstance(int type) {
        DeepCleanFragment deepCleanFragment = new DeepCleanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DeepCleanFragment.ARG_TYPE, type);
        deepCleanFragment.setArguments(bundle);
        return deepCleanFragment;
    }
}
