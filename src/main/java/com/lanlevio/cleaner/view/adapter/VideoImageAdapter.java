/*
 * Shows a flat grid of media files for one category, each with its size, a thumbnail, a play
 * marker for one media type and a check icon that toggles on tap. It listens to two
 * activity-scoped view models. A FilterViewModel update for its category rebinds all rows. A
 * ChatCleanerViewModel clean result for its category prunes deleted items. Each check change is
 * written to the item and announced through the FilterViewModel's loadingState.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.util.Iterator;
import java.util.List;

public class VideoImageAdapter extends BaseRecyclerAdapter<FileItem> {
    private int mediaType;
    private ChatCleanerViewModel viewModel;
    private FilterViewModel selectViewModel;
    private Activity activity;
    /**
     * Compared against the ids in the shared view-model events, so this adapter reacts only to
     * events for its own category.
     */
    private int categoryId;

    public VideoImageAdapter(FragmentActivity activity, int mediaType, int categoryId, List<FileItem> list) {
        super(activity, R.layout.item_clean_detail_videoimg, list);
        this.activity = activity;
        this.mediaType = mediaType;
        this.categoryId = categoryId;
        viewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        selectViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        selectViewModel.groupsLiveData.observe(activity, idValue -> {
            if (idValue.getId() == this.categoryId) {
                notifyDataSetChanged();
            }
        });
        viewModel.cleanResult.observe(activity, result -> {
            if (this.categoryId == result.getId()) {
                removeDeletedItems();
            }
        });
        setOnItemClickListener((i, item) -> {
            // When mediaType is 4 the path opens in PhotoViewActivity; any other type passes it to
            // AppUtils.installApkFromPath.
            if (mediaType == 4) {
                PhotoViewActivity.start(this.activity, item.getPath());
            } else {
                AppUtils.installApkFromPath(activity, item.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem item) {
        holder.setText2(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        Glide.with(imageView.getContext()).load(item.getPath()).into(imageView);

        ImageView playView = (ImageView) holder.getView(R.id.iv_play);
        // The play overlay is shown only when mediaType is 5 and hidden otherwise, so recycled
        // rows do not keep a stale overlay.
        if (mediaType == 5) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
        //selected state
        final ImageView checkView = (ImageView) holder.getView(R.id.iv_check);
        checkView.setOnClickListener(v -> {
            boolean select = !item.isSelected();
            setCheckIcon(checkView, select);
            item.setSelected(select);
            // The whole list is rebound after each toggle, not just this row.
            notifyDataSetChanged();
            // The posted value is the new state of this single item.
            selectViewModel.loadingState.postValue(select);
        });
        setCheckIcon(checkView, item.isSelected());

    }

    private void setCheckIcon(ImageView view, boolean isCheck) {
        view.setImageResource(isCheck ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void removeDeletedItems() {
        // Edits the adapter's backing list in place through the iterator, so removing during the
        // walk does not throw ConcurrentModificationException.
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isDeleted()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
