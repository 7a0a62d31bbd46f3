/*
 * Shows a flat list of FileItem rows from item_clean_detail, each with a type icon, name,
 * formatted size and a check toggle. Tapping a row passes the item's path to
 * AppUtils.installApkFromPath. Tapping the check icon flips that item's selected flag, redraws the
 * list and reports the new flag to the subclass through onAllCheckedChanged. convert stores each
 * bound FileItem as the check view's tag, which is how the shared check listener finds its item.
 * removeChecked drops items whose deleted flag is set from the adapter's data list.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MediaTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public abstract class CleanDetailAdapter2 extends BaseRecyclerAdapter<FileItem> {

    public CleanDetailAdapter2(FragmentActivity activity, List<FileItem> items) {
        super(activity, R.layout.item_clean_detail, items);
        // The listener is set once for the adapter, so every row click, whatever the file type,
        // goes to the install call with that row's path.
        setOnItemClickListener((position, item) ->
                AppUtils.installApkFromPath(activity,item.getPath(),".to.fileprovider"));
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // One listener is made per created holder; it reads the item from the view tag instead of
        // capturing it, so it stays correct after the holder is rebound to a different item.
        holder.getView(R.id.iv_check_status).setOnClickListener(new View.OnClickListener() {// 切换选中状态
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                FileItem item = (FileItem) v.getTag();
                final boolean newSelectStatus = !item.isSelected();
                item.setSelected(newSelectStatus);
                // A whole-list refresh makes convert redraw the check image from the new flag.
                notifyDataSetChanged();
                // The value passed is the clicked item's new flag, not whether every item is now
                // checked.
                onAllCheckedChanged(newSelectStatus);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem item) {
        final ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        final TextView tvName = (TextView) holder.getView(R.id.tv_name);
        final TextView tvDesc = (TextView) holder.getView(R.id.tv_size);
        final ImageView ivCheckStatus = (ImageView) holder.getView(R.id.iv_check_status);
        // Must be set on every bind, because the check listener made in onViewHolderCreated
        // depends on this tag to know which item it belongs to.
        ivCheckStatus.setTag(item);

        ivIcon.setImageResource(getFileIcon(item.getPath())); // 设置icon
        tvName.setText(item.getName());                 // 设置文件名
        tvDesc.setText(FileUtils.formatFileSize(item.getSize())); // 设置文件大小
        setCheckImage(ivCheckStatus, item.isSelected());// 设置选中状态
    }

    /**
     * Called after each single check toggle with that item's new selection state.
     */
    public abstract void onAllCheckedChanged(boolean checked);

    private void setCheckImage(ImageView ivCheckStatus, boolean checked) {
        if (checked) {
            ivCheckStatus.setImageResource(R.drawable.ic_fast_items_select);
        } else {
            ivCheckStatus.setImageResource(R.drawable.ic_fast_items_unselect);
        }
    }

    /**
     * Checks image, then video, then audio, and the first match wins; any other path gets the
     * unknown-type icon.
     */
    private int getFileIcon(String path) {
        if (MediaTypes.isImageFile(path)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (MediaTypes.isVideoFile(path)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (MediaTypes.isAudioFile(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    /**
     * Removes items whose isDeleted flag is set, not those that are merely selected;
     * iterator.remove is used so the list can shrink while it is being walked.
     */
    protected void removeChecked() {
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
