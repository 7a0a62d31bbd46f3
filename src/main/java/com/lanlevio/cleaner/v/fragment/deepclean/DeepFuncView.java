/*
 * A FrameLayout form of the five-tile category grid. It inflates the same layout and builds the
 * same tiles. On each tap it logs the event with PageTracker before opening the detail screen. It
 * keeps tile sizes in step with the activity-scoped JunkCleanViewModel. All setup runs in
 * onFinishInflate, so the tiles exist only when the view is inflated from XML; the constructors
 * alone leave it empty. Observers are tied to the hosting activity, which must be an
 * AppCompatActivity, and write sizes into items by fixed index.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.model.clean.AppEntry;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncView extends FrameLayout {
    RecyclerView recyclerView;
    DeepFuncAdapter adapter;

    private List<AppEntry> items = new ArrayList<>();
    JunkCleanViewModel viewModel;

    /**
     * Passes null attributes on; nothing is built until onFinishInflate.
     */
    public DeepFuncView(@NonNull Context context) {
        this(context, null);
    }

    public DeepFuncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void openApkDetail() {
        ApkFileDetailFragment fragment = ApkFileDetailFragment.newInstance();
        MainDetailManager.getInstance().showDetailFragment(fragment, true);
    }

    private void openPictureDetail() {
        MainDetailManager.getInstance().showDetailFragment(DeepFileDetailFragment.newInstance("图片管理", 8), true);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates with this FrameLayout as parent, so the layout's views become children here and
        // findViewById below can reach recycler_view2.
        inflate(getContext(), R.layout.fragment_deep_function, this);

        recyclerView = findViewById(R.id.recycler_view2);
        // Indices here must match the observers below: picture at 0 through package at 4.
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "", 8));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        items.add(new AppEntry(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));
        adapter = new DeepFuncAdapter(getContext(), R.layout.item_deep_func, items);

        // Five spans keep all five tiles on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
        // Each case logs a click for the deep-clean page before it navigates; an unmatched iconRes
        // does neither.
        adapter.setOnItemClickListener((position1, item) -> {
            switch (item.iconRes) {
                case R.string.deep_function_picture:
                    PageTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击图片");
                    openPictureDetail();
                    break;
                case R.string.deep_function_video:
                    PageTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击视频");
                    openVideoDetail();
                    break;
                case R.string.deep_function_music:
                    PageTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击音乐");
                    openMusicDetail();
                    break;
                case R.string.deep_function_file:
                    PageTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击文档");
                    openDocDetail();
                    break;
                case R.string.deep_function_pkg:
                    PageTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击安装包");
                    openApkDetail();
                    break;
            }
        });

        // Registered only after adapter and items exist, because LiveData can deliver its current
        // value as soon as an active owner starts observing.
        observeViewModel();
    }

    private class DeepFuncAdapter extends BaseRecyclerAdapter<AppEntry> {
        public DeepFuncAdapter(Context context, int layoutId, List<AppEntry> list) {
            super(context, layoutId, list);
        }

        @Override
        public void convert(final BaseViewHolder holder, AppEntry s) {
            holder.setImageResource2(R.id.iv_img, s.id);
            holder.setTextRes(R.id.tv_title, s.iconRes);
            // An empty label means no size has arrived yet, so the size line shows the
            // file_scanning string; after an observer sets a formatted size, that text is shown
            // instead.
            if (!TextUtils.isEmpty(s.label)) {
                holder.setText2(R.id.tv_size, s.label);
            } else {
                holder.setTextRes(R.id.tv_size, R.string.file_scanning);
            }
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

    /**
     * Precondition: the view's context must itself be an AppCompatActivity; any other context
     * makes this cast throw ClassCastException.
     */
    private AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    private void observeViewModel() {
        // Uses the activity-scoped store, so this is the same JunkCleanViewModel instance that
        // fragments of that activity get.
        viewModel = new ViewModelProvider(getActivity()).get(JunkCleanViewModel.class);
        // The activity is the lifecycle owner, so these observers stay registered until the
        // activity is destroyed, whether or not this view is still attached.
        viewModel.apkGroups.observe(getActivity(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(1));
            items.get(4).label = formatSize;
            adapter.notifyItemChanged(4);
        });
        viewModel.documentFiles.observe(getActivity(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(7));
            items.get(3).label = formatSize;
            adapter.notifyItemChanged(3);
        });
        viewModel.audioFiles.observe(getActivity(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(5));
            items.get(2).label = formatSize;
            adapter.notifyItemChanged(2);
        });
        viewModel.videoFiles.observe(getActivity(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(6));
            items.get(1).label = formatSize;
            adapter.notifyItemChanged(1);
        });
        viewModel.imageFiles.observe(getActivity(), fileGroups -> {
            String formatSize = FileUtils.formatFileSize(viewModel.getTotalSize(8));
            items.get(0).label = formatSize;
            adapter.notifyItemChanged(0);
        });

        // Refresh the size of every entry whose file type was just cleaned
        viewModel.cleanedType.observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer cleanedType) {
                // Example: cleanedType 5 matches only index 2, whose label is recomputed from
                // getTotalSize(5) and redrawn.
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
