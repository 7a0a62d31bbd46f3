/*
 * Lists junk file items as rows showing a type icon, name, formatted size and check state. Both
 * view models come from the hosting activity's ViewModelProvider, so selection and size state are
 * shared with other code using that activity. Tapping a row's check icon flips that item's
 * selection and posts the new state to allSelected. A change in hasSelection rebinds every row,
 * and a change in selectedSize drops items already marked deleted.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.base.native_.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MediaTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter extends BaseRecyclerAdapter<FileItem> {

    private JunkCleanViewModel cleanViewModel;
    private SortOptionViewModel selectViewModel;

    public CleanDetailAdapter(FragmentActivity activity, List<FileItem> data) {
        super(activity, R.layout.item_clean_detail, data);
        this.cleanViewModel = new ViewModelProvider(activity).get(JunkCleanViewModel.class);
        this.selectViewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // Any hasSelection change, true or false, rebinds all rows so check icons follow selection
        // changed elsewhere; the observer is tied to the activity's lifecycle.
        this.selectViewModel.hasSelection.observe(activity, (aBoolean) -> notifyDataSetChanged());

        // The observed value is ignored: selectedSize only triggers a sweep of the list for
        // deleted items.
        cleanViewModel.selectedSize.observe(activity, (aLong) -> {
            removeFinished();
        });

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                FileItem fileItem = (FileItem) item;
                // Every row is handled as an installable package: its path and the fixed authority
                // suffix go straight to the helper.
                AppUtils.installApkFromPath(activity, fileItem.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check_status);
        // The listener is attached once per holder, before any binding, so it cannot capture an
        // item. It reads the FileItem from the tag that convert sets on each bind, which keeps it
        // correct after the holder is recycled.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                FileItem item = (FileItem) v.getTag();
                boolean newState = !item.isSelected();
                item.setSelected(newState);
                notifyDataSetChanged();
                // postValue delivers later on the main thread. It carries this one item's new
                // state, not whether every item is now selected.
                selectViewModel.allSelected.postValue(newState);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem item) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvSize = (TextView) holder.getView(R.id.tv_size);
        ImageView ivCheckBox = (ImageView) holder.getView(R.id.iv_check_status);
        ivCheckBox.setTag(item);

        ivIcon.setImageResource(getFileIcon(item.getPath()));
        tvName.setText(item.getName());
        tvSize.setText(FileUtils.formatFileSize(item.getSize()));
        setCheckIcon(ivCheckBox, item.isSelected());
    }

    // --------------------------------------------------------------
    // private func
    // --------------------------------------------------------------
    private void setCheckIcon(ImageView ivCheckBox, boolean isSelected) {
        ivCheckBox.setImageResource(isSelected
                ? R.drawable.ic_fast_items_select
                : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Checks run image, then video, then audio; a path matching none gets the unknown icon.
     */
    private int getFileIcon(String path) {
        if (MediaTypes.isImageFile(path)) {
            return R.drawable.ic_wechat_filetype_img;
        }

        if (MediaTypes.isVideoFile(path)) {
            return R.drawable.ic_wechat_filetype_video;
        }

        if (MediaTypes.isAudioFile(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }

        return R.drawable.ic_wechat_filetype_unknow;
    }

    private void removeFinished() {
        // Removal goes through the iterator because removing from data inside a for-each loop
        // would throw ConcurrentModificationException. One full refresh follows because several
        // rows may go at once.
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem next = iterator.next();
            if (next.isDeleted()) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }
}
