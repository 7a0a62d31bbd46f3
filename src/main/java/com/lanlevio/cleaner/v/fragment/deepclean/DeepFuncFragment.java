/*
 * Shows a one-row grid of five category tiles, each labelled with a size taken from the
 * activity-scoped JunkCleanViewModel, and opens the matching detail screen when a tile is tapped.
 * onViewReady builds the tile list, sets up the adapter and click dispatch, then calls
 * observeViewModel. The observers in observeViewModel write formatted sizes into the shared items
 * list by fixed position and ask the adapter to redraw that one tile. The order in which tiles are
 * added must therefore match the indices those observers use.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.model.clean.AppEntry;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncFragment extends BaseImageFragment {
    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView;
    DeepFuncFragment.DeepFuncAdapter adapter;

    /**
     * Backing list shared with the adapter; observers change its entries in place at indices 0 to
     * 4, so its order is a contract with observeViewModel.
     */
    private List<AppEntry> items = new ArrayList<>();
    /**
     * Assigned in observeViewModel; null until onViewReady has run.
     */
    JunkCleanViewModel viewModel;

    /**
     * The package tile opens ApkFileDetailFragment, which takes no type code, unlike the other
     * four tiles.
     */
    private void openApkDetail() {
        ApkFileDetailFragment fragment = ApkFileDetailFragment.newInstance();
        MainDetailManager.getInstance().showDetailFragment(fragment, true);
    }

    /**
     * Opens the shared file detail screen with type code 8, the same code the picture size
     * observer passes to getTotalSize.
     */
    private void openPictureDetail() {
        MainDetailManager.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("图片管理", 8), true);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);

        // Cleared so that a second onViewReady on this same instance does not append another five
        // tiles.
        items.clear();
        // Order matters: picture goes to index 0, then video at 1, music at 2, file at 3, and
        // package at 4, matching the indices written in observeViewModel.
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "", 8));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));
        adapter = new DeepFuncFragment.DeepFuncAdapter(getContext(), R.layout.item_deep_func, items);

        // Five spans for five tiles keeps them all on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.setAdapter(adapter);
        // Dispatch is on iconRes, which convert shows as the title string, so each case is a title
        // string resource; any other value does nothing.
        adapter.setOnItemClickListener((position1, item) -> {
            switch (item.iconRes) {
                case R.string.deep_function_picture:
                    openPictureDetail();
                    break;
                case R.string.deep_function_video:
                    openVideoDetail();
                    break;
                case R.string.deep_function_music:
                    openMusicDetail();
                    break;
                case R.string.deep_function_file:
                    openDocDetail();
                    break;
                case R.string.deep_function_pkg:
                    openApkDetail();
                    break;
            }
        });

        // Called last because the observers write through items and adapter, which must already
        // exist.
        observeViewModel();
    }

    /**
     * Binds one tile: the drawable from id, the title from iconRes, and label as the size text,
     * which starts as an empty string until an observer sets it.
     */
    private class DeepFuncAdapter extends BaseRecyclerAdapter<AppEntry> {
        public DeepFuncAdapter(Context context, int layoutId, List<AppEntry> list) {
            super(context, layoutId, list);
        }

        @Override
        public void convert(final BaseViewHolder holder, AppEntry s) {
            holder.setImageResource2(R.id.iv_img, s.id);
            holder.setTextRes(R.id.tv_title, s.iconRes);
            holder.setText2(R.id.tv_size, s.label);
        }
    }

    private void openDocDetail() {
        MainDetailManager.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("文档管理", 7), true);
    }


    private void openMusicDetail() {
        MainDetailManager.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("音乐管理", 5), true);
    }

    private void openVideoDetail() {
        MainDetailManager.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("视频管理", 6), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_function;
    }

    /**
     * Uses the activity's store, so this is the same instance other screens of that activity get,
     * and scan results outlive this fragment's view.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(JunkCleanViewModel.class);
        // Each observer is bound to this fragment's view lifecycle and updates one tile by fixed index.
        // The emitted list is ignored and the size is recomputed from the view model.
        viewModel.apkGroups.observe(getViewLifecycleOwner(), fileGroups -> {
            // Example: getTotalSize(1) is formatted by FileUtils into the package tile's label,
            // and only item 4 is redrawn.
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(1));
            items.get(4).label = formatSize;
            adapter.notifyItemChanged(4);
        });
        viewModel.documentFiles.observe(getViewLifecycleOwner(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(7));
            items.get(3).label = formatSize;
            adapter.notifyItemChanged(3);
        });
        viewModel.audioFiles.observe(getViewLifecycleOwner(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(5));
            items.get(2).label = formatSize;
            adapter.notifyItemChanged(2);
        });
        viewModel.videoFiles.observe(getViewLifecycleOwner(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(6));
            items.get(1).label = formatSize;
            adapter.notifyItemChanged(1);
        });
        viewModel.imageFiles.observe(getViewLifecycleOwner(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(8));
            items.get(0).label = formatSize;
            adapter.notifyItemChanged(0);
        });

        // Refresh the size of every entry whose file type was just cleaned
        viewModel.cleanedType.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer cleanedType) {
                // Example: cleanedType 6 matches only index 1, whose label is recomputed from
                // getTotalSize(6); a type matching no tile changes nothing.
                for (int i = 0; i < items.size(); i++) {
                    AppEntry entry = items.get(i);
                    if (entry.count == cleanedType) {
                        String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(cleanedType));
                        entry.label = formatSize;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });

    }
}
