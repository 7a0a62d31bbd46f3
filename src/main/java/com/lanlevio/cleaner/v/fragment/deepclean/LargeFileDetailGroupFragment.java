/*
 * Shows one group of large files from the activity-shared junk-clean view model as a vertical
 * list, ordered by a key chosen when the fragment is created. newInstance stores the group type in
 * the arguments. onViewReady reads it back and subscribes to the large-file list. Each emitted
 * list is copied, sorted and handed to a new detail adapter.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.CleanDetailAdapter;
import com.lib.common.base.BaseImageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LargeFileDetailGroupFragment extends BaseImageFragment {

    private RecyclerView.Adapter adapter;
    private int groupType;

    private static final String groupTypeKey = "GROUP_TYPE";
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private JunkCleanViewModel viewModel;

    /**
     * The type is stored in the arguments bundle, so it survives when the system recreates the
     * fragment. Values 1 to 4 choose a sort order; any other value compares every pair as equal,
     * and the stable Collections.sort then keeps the incoming order.
     */
    public static LargeFileDetailGroupFragment newInstance(int type) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(groupTypeKey, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Without arguments the type falls back to 3, which puts the largest files first.
        groupType = getArguments() != null
                ? getArguments().getInt(groupTypeKey) : 3;

        viewModel = new ViewModelProvider(requireActivity())
                .get(JunkCleanViewModel.class);

        // The fragment is the lifecycle owner, so updates stop with it. Every new list builds a
        // fresh adapter instead of updating the old one.
        viewModel.largeFiles.observe(this, files -> {
            showFiles(files);
        });
    }

    private void showFiles(List<FileItem> fileItems) {
        // Null or empty lists are ignored, so whatever was shown before stays on screen.
        if (fileItems == null || fileItems.isEmpty()) {
            return;
        }
        fileItems = sortFiles(fileItems, groupType);
        mDetailRcv.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        adapter = new CleanDetailAdapter(this.getActivity(), fileItems);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private List<FileItem> sortFiles(List<FileItem> files, int groupType) {
        // Sorting a copy leaves the view model's list in its own order.
        List<FileItem> sorted = new ArrayList<>(files);
        // The group type picks the sort key and its direction; a positive difference sorts first.
        Collections.sort(sorted, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            long result;
            switch (groupType) {
                case 1:
                    result = o1.getLastModified() - o2.getLastModified();
                    break;
                case 2:
                    result = o2.getLastModified() - o1.getLastModified();
                    break;
                case 3:
                    result = o1.getSize() - o2.getSize();
                    break;
                case 4:
                    result = o2.getSize() - o1.getSize();
                    break;
                default:
                    result = 0;
            }
            if (result == 0) {
                return 0;
            }
            // Only the sign of the long difference is used, so it never has to fit in an int. For
            // type 3 with sizes 10 and 30, 10 - 30 is negative, so 1 is returned and the 30-byte
            // file comes first. Types 1 and 3 therefore put the newest and largest first, and
            // types 2 and 4 the oldest and smallest first.
            return result >= 0 ? -1 : 1;
        });
        return sorted;
    }
}
