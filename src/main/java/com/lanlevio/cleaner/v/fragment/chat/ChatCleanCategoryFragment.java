/*
 * Cleans the chat categories passed in as arguments and drives the shared clean screen from
 * CommonCleanFragment. startScan gets the activity-scoped ChatCleanerViewModel and observes its
 * cleaned size and last item to feed the counter and the path display. It then calls
 * cleanSelected. The viewModel field is assigned only in startScan, so every other override relies
 * on startScan having run first. onCleanDone opens the result screen with the last cleaned size
 * and posts to cleanFinished.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.ArrayList;

public class ChatCleanCategoryFragment extends CommonCleanFragment {

    private static final String CATEGORY_TYPES_KEY = "CATEGORY_TYPES";

    private ChatCleanerViewModel viewModel;

    /**
     * Latest value from cleanedSize, kept so onCleanDone can pass it to the result screen; stays 0
     * if nothing was posted.
     */
    private long cleanedSize2;

    public static ChatCleanCategoryFragment newInstance(ArrayList<Integer> categoryTypes) {
        ChatCleanCategoryFragment fragment = new ChatCleanCategoryFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(CATEGORY_TYPES_KEY, categoryTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFeatureName() {
        // Clean type 1 picks the first key; any other value gets the second.
        return viewModel.getCleanType() == 1
                ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public void startScan() {
        ArrayList<Integer> categoryTypes = getArguments().getIntegerArrayList(CATEGORY_TYPES_KEY);
        // Scoped to the activity, so this instance is shared with the other fragments of the same
        // activity.
        viewModel = new ViewModelProvider(requireActivity()).get(ChatCleanerViewModel.class);

        viewModel.cleanedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long result) {
                cleanedSize2 = result;
                startCounting(result);
            }
        });

        viewModel.lastItem.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem item) {
                showRubbishInfo(item.getPath(), viewModel.getScannedSize());
            }
        });

        viewModel.cleanSelected(categoryTypes);
    }

    @Override
    public AdScene getEventAdScene() {
        return viewModel.getNativeAdScene();
    }

    @Override
    public AdScene getAdScene() {
        return viewModel.getInteractionAdScene();
    }

    @Override
    public void onCleanDone() {
        // The last argument is 7 when the clean type is 1 and 8 for any other type.
        CommonCleanResultActivity.start(getActivity(), cleanedSize2,
                viewModel.getNativeAdScene().getAdSceneDesc(),
                viewModel.getCleanType() == 1 ? 7 : 8);
        // Posting null tells observers of cleanFinished that this clean has ended.
        viewModel.cleanFinished.postValue(null);
    }
}
