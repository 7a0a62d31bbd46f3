/*
 * Runs the deletion for one sub type on the shared clean screen from CommonCleanFragment.
 * startScan gets both activity-scoped view models and observes cleanResult for the cleaned size
 * and cleanItem for the current path. It then starts the scan with FilterViewModel's media type.
 * The view model fields are assigned only in startScan, so the other overrides depend on it having
 * run. onCleanDone opens the result screen, removes this fragment if it is still added and posts
 * null to errorState.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ChatCleanSubFragment extends CommonCleanFragment {

    private static final String SUB_TYPE_KEY = "SUB_TYPE";

    private ChatCleanerViewModel detailViewModel;
    private FilterViewModel cleanViewModel;

    /**
     * Last size from cleanResult, handed to the result screen in onCleanDone.
     */
    private long cleanedSize3;

    public static ChatCleanSubFragment newInstance(int subType) {
        ChatCleanSubFragment fragment = new ChatCleanSubFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(SUB_TYPE_KEY, subType);
        return fragment;
    }

    @Override
    public String getFeatureName() {
        // Group 1 picks the first key; any other group gets the second.
        return cleanViewModel.getSelectedGroup() == 1
                ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public void startScan() {
        // getInt without a default yields 0 if the key is missing.
        int subType = getArguments().getInt(SUB_TYPE_KEY);
        detailViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanerViewModel.class);
        cleanViewModel = new ViewModelProvider(requireActivity()).get(FilterViewModel.class);

        detailViewModel.cleanResult.observe(this, result -> {
            cleanedSize3 = result.getValue();
            startCounting(cleanedSize3);
        });
        detailViewModel.cleanItem.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem item) {
                showRubbishInfo(item.getPath(), detailViewModel.getScannedSize());
            }
        });

        detailViewModel.startScan(cleanViewModel.getMediaType(), subType);
    }

    @Override
    public AdScene getEventAdScene() {
        return cleanViewModel.getNativeScene();
    }

    @Override
    public AdScene getAdScene() {
        return cleanViewModel.getInteractionScene();
    }

    @Override
    public void onCleanDone() {
        CommonCleanResultActivity.start(getActivity(), cleanedSize3,
                cleanViewModel.getNativeScene().getAdSceneDesc(),
                cleanViewModel.getSelectedGroup() == 1 ? 7 : 8);
        // Without an attached activity requireActivity would throw, so removal is skipped once the
        // fragment is no longer added.
        if (isAdded()) {
            // Removes itself from the activity's fragment manager, where the delete confirmation
            // in ChatCleanDetailItemFragment added it.
            requireActivity().getSupportFragmentManager().beginTransaction().remove(ChatCleanSubFragment.this).commitAllowingStateLoss();
        }
        // errorState is posted null whether or not the removal ran.
        detailViewModel.errorState.postValue(null);
    }
}
