/*
 * Shows FileGroup headers with their FileItem children, lets the user open or close groups, check
 * single files or whole groups, and open a file. A group's isSelected flag decides whether its
 * children appear, while its isExpanded flag holds the group's checked state; file checks use
 * FileItem.isSelected. Two activity-scoped view models drive it: every
 * SortOptionViewModel.hasSelection value sets all groups' check flags, and every
 * JunkCleanViewModel.selectedSize value, whatever it is, triggers removal of files marked deleted.
 * Each check change is posted back through SortOptionViewModel.allSelected.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.AppUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class CleanGroupDetailAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's list; removeSelectedItems shrinks it and the groups' file lists in place.
     */
    private List<FileGroup> groups;
    private Activity activity;
    /**
     * Compared with 6 to show the play icon and with 8 to open the photo viewer on row tap.
     */
    private int mode;
    private JunkCleanViewModel removeViewModel;
    private SortOptionViewModel selectAllViewModel;


    public CleanGroupDetailAdapter(FragmentActivity activity, int mode, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.groups = groups;
        // Both view models are scoped to the activity, so the same instances are shared by
        // everything else in that activity that asks for them.
        removeViewModel = ViewModelProviders.of(activity).get(JunkCleanViewModel.class);
        selectAllViewModel = ViewModelProviders.of(activity).get(SortOptionViewModel.class);
        // No id check is made, so any value posted here applies to every group of this adapter;
        // the observer lives as long as the activity.
        selectAllViewModel.hasSelection.observe(activity, isSelectAll -> selectAllItems(isSelectAll));
        // The size value itself is ignored; its arrival is only the signal to drop deleted files.
        removeViewModel.selectedSize.observe(activity, size -> {
            removeSelectedItems();
        });
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        // A closed group reports zero children, so only its header is drawn.
        return group.isSelected()? group.getFiles().size()  : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }


    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());// 分组标题
        holder.itemView.setOnClickListener(new View.OnClickListener() {//展开分组
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Header taps only toggle visibility; the check state is untouched.
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView checkBox = (ImageView) holder.get(R.id.iv_group_check);
        checkBox.setOnClickListener(new View.OnClickListener() {//全选
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The group's check state is read from isExpanded and the new state is its
                // opposite.
                boolean z = !group.isExpanded();
                checkBox.setImageResource(z?R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(z,groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setImageResource((group.isExpanded())?R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // getSelectedSize is formatted as a file size; when it is zero the label is hidden with
        // INVISIBLE, keeping its space in the layout.
        long selectCount = group.getSelectedSize();
        holder.get(R.id.tv_group_size).setVisibility((group.getSelectedSize() > 0)? View.VISIBLE : View.INVISIBLE);
        if (selectCount > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(selectCount));// 已选大小
        }
        // The arrow is turned to 90 degrees while children are shown and to 270 while the group is
        // closed.
        if (group.isSelected()){
            holder.get(R.id.iv_group_arrow).setRotation(90);
        }else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        FileGroup group = groups.get(groupPosition);
        // childPosition is valid only because getChildrenCount returned the full file count for an
        // open group.
        final FileItem item = (FileItem) group.getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item. getSize()));// 文件大小
        ImageView img = (ImageView) holder.get(R.id.iv_img);
        // Glide loads the thumbnail straight from the file path.
        Glide.with(img.getContext()).load(item.getPath()).into(img);
        if (mode == 6){
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        }else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView checkBox = (ImageView) holder.get(R.id.iv_check);
        checkBox.setOnClickListener(new View.OnClickListener() {//选中条目
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggles this file only; setChildChecked then works out the group's check state
                // from all its files.
                boolean z = !item.isSelected();
                checkBox.setImageResource(z?R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(z,groupPosition,childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setImageResource((item.isSelected())?R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        // Row tap opens the photo viewer when mode is 8, otherwise passes the path to the install
        // call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 在这里处理点击事件，表示整个View被点击
                if (mode ==8) {
                    PhotoViewActivity.start(activity, item.getPath());
                }else {
                    AppUtils.installApkFromPath(activity,item.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * 设置分组及其子条目的选中状态
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        // Example: checking a group of 4 files sets all 4 selected and the group's isExpanded to
        // true; notifyGroupChanged rebinds the header and children, then the new state is posted.
        FileGroup group = groups.get(groupPosition);
        group.setExpanded(checked);
        for (FileItem child : group.getFiles()) {
            child.setSelected(checked);
        }
        notifyGroupChanged(groupPosition);
        notifySelectAllChanged(checked);
    }

    /**
     * Collapse and expand change only the visibility flag; a full refresh is needed because the
     * group's child count changes.
     */
    private void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setSelected(false);
        notifyDataSetChanged();
    }

    private void expandGroup(int groupPosition) {
        groups.get(groupPosition).setSelected(true);
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isSelected();
    }

    /**
     * Only group check flags are set; the files' own selected flags are left alone, so child check
     * images do not change.
     */
    private void selectAllItems(boolean isSelectAll) {
        for (FileGroup group : groups) {
            group.setExpanded(isSelectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Files flagged deleted are taken out of each group's list, then a group left with no files is
     * removed. Example: a group holding C (deleted) and D keeps D, while a group of only deleted
     * files disappears.
     */
    private void removeSelectedItems() {
        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            FileGroup group = iterator.next();
            List<FileItem> items = group.getFiles();
            Iterator<FileItem> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                FileItem item = itemIterator.next();
                if (item.isDeleted()) {
                    itemIterator.remove();
                }
            }
            if (items.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 设置子条目的选中状态，并根据分组下的子条目里是否有未选中的更新分组状态
     */
    private void setChildChecked(boolean checked, int groupPosition, int position) {
        // Example: 2 files with 1 checked, checking the other makes isAllCheck true and the group
        // checked; unchecking either makes it false.
        FileGroup group = groups.get(groupPosition);
        ((FileItem)group.getFiles().get(position)).setSelected(checked);
        // 判断子条目是否全选，并更新分组选中状态
        boolean isAllCheck = true;
        for (FileItem child : group.getFiles()) {
            if (!child.isSelected()) {
                isAllCheck = false;
                break;
            }
        }
        // An empty file list leaves isAllCheck true.
        group.setExpanded(isAllCheck);
        notifyGroupChanged(groupPosition);
        // The posted value is the clicked file's new flag, not the group's all-checked result.
        notifySelectAllChanged(checked);
    }

    private void notifySelectAllChanged(boolean isSelectAll) {
        // postValue may be called from any thread; LiveData delivers it later on the main thread,
        // and quick successive posts can collapse into the last one.
        selectAllViewModel.allSelected.postValue(isSelectAll);
    }
}
