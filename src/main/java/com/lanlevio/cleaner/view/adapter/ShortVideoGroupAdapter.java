/*
 * Shows short videos grouped by app in a RecyclerView, with each AppRubbish as a header and its
 * RubbishFile entries as thumbnail rows when expanded. Selection is held on the model objects:
 * checking a group sets all its files, and checking a file recomputes its group's flag. Each such
 * change reports the selected size and an all-selected flag to an optional Listener. Play taps go
 * to the same Listener. The caller's list is kept as given, so changes to it show after a rebind.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.rubbish.model.AppRubbish;
import com.lanlevio.cleaner.model.rubbish.RubbishFile;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShortVideoGroupAdapter extends GroupedRecyclerViewAdapter {
    private List<AppRubbish> groups;
    private Listener listener;

    public ShortVideoGroupAdapter(Context context, List<AppRubbish> groups) {
        super(context);
        this.groups = groups;
    }

    // Reports the selected size and whether every file is selected
    private void notifySelectionChanged() {
        boolean all = true;
        long size = 0;
        for (AppRubbish group : groups) {
            // A checked group adds its total without visiting its files. Otherwise each selected
            // file adds its size, and any unselected file clears all. Group A checked with total
            // 100, plus group B with a selected 30 and an unselected 20, gives size 130 and all
            // false. An empty list gives true and 0.
            if (group.isChecked()) {
                size += group.getTotalSize();
            } else {
                for (RubbishFile child : group.getFiles()) {
                    if (child.selected) {
                        size += child.size;
                    } else {
                        all = false;
                    }
                }
            }
        }
        // With no listener set, the computed values are dropped.
        if (listener != null) {
            listener.onSelectionChanged(all, size);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AppRubbish group = groups.get(groupPosition);
        // Collapsed groups report no children, which hides their rows while the header stays.
        return group.isExpanded() ? group.getFiles().size() : 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_child_video;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Out-of-range positions return without binding anything.
        if (groupPosition >= groups.size()) {
            return;
        }
        AppRubbish group = groups.get(groupPosition);
        holder.setText(R.id.tv_title, group.getPackageName());
        if (group.getIcon() != null) {
            holder.setImageDrawable(R.id.iv_icon, group.getIcon());
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_clean_video_default);
        }
        ((ImageView) holder.get(R.id.iv_more)).setRotation(group.isExpanded() ? 90.0F : 0.0F);
        // The header shows the group's selected size, not its total.
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(group.getSelectedSize()));
        CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // already the new state.
                toggleGroup(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setChecked does not fire a click listener, so restoring the bound state here does not
        // start toggleGroup.
        checkBox.setChecked(group.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Expansion is flipped on the captured group object and the whole list is
                // refreshed, since the group's child count changes.
                group.setExpanded(!group.isExpanded());
                notifyDataChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getFiles().size()) {
            return;
        }
        RubbishFile file = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(file.size));
        ImageView ivImg = (ImageView) holder.get(R.id.iv_img);
        Glide.with(ivImg.getContext())
                .load(file.path).into(ivImg);
        holder.get(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                playVideo(file.path);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CheckBox cbCheck = (CheckBox) holder.get(R.id.checkbox);
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onChildChecked(cbCheck.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // performClick toggles the checkbox and runs its listener, so tapping the
                // thumbnail selects exactly as tapping the box does.
                cbCheck.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cbCheck.setChecked(file.selected);
    }

    private void toggleGroup(boolean check, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        AppRubbish group = groups.get(groupPosition);
        group.setChecked(check);
        for (RubbishFile childItem : group.getFiles()) {
            childItem.selected = check;
        }
        notifyGroupChanged(groupPosition);
        notifySelectionChanged();
    }

    /**
     * Sets every group and file flag and refreshes all rows, with no selection report sent to the
     * listener from here.
     */
    public void selectAll(boolean check) {
        for (AppRubbish group : groups) {
            group.setChecked(check);
            for (RubbishFile childItem : group.getFiles()) {
                childItem.selected = check;
            }
        }
        notifyDataChanged();
    }

    private void onChildChecked(boolean check, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getFiles().size()) {
            return;
        }
        AppRubbish group = groups.get(groupPosition);
        RubbishFile child = group.getFiles().get(childPosition);
        child.selected = check;
        // The group is checked only when all its files are. With three files and two selected,
        // checking the third checks the group.
        boolean checkGroup = true;
        for (RubbishFile childItem : group.getFiles()) {
            if (!childItem.selected) {
                checkGroup = false;
                break;
            }
        }
        group.setChecked(checkGroup);
        notifyGroupChanged(groupPosition);
        notifySelectionChanged();
    }

    private void playVideo(String videoPath) {
        if (listener != null) {
            listener.onVideoPlay(videoPath);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns true as soon as any group has a selected size above zero, and an empty list gives
     * false.
     */
    public boolean hasSelectableItems() {
        for (AppRubbish group : groups) {
            if (group.getSelectedSize() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums every group's total size whether or not anything is selected.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (AppRubbish group : groups) {
            totalSize += group.getTotalSize();
        }
        return totalSize;
    }

    public interface Listener {

        void onSelectionChanged(boolean all, long size);

        void onVideoPlay(String videoPath);
    }

}
