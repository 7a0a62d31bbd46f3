/*
 * Shows APK files as collapsible groups in a RecyclerView, with a header row per group and its
 * files as child rows beneath it. Expansion and selection state live on the FileGroup and FileItem
 * objects themselves, and the adapter rebinds rows after each change. Header and child taps flip
 * those flags and keep each group's flag in line with its files. They then post whether every
 * group is selected to a SortOptionViewModel shared through the activity. When the
 * JunkCleanViewModel's selected size changes, deleted files and emptied groups are removed from
 * the list.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class ApkGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * This is the caller's list object itself, so removals in pruneItems also change the list the
     * caller holds.
     */
    private List<FileGroup> apkGroups;
    private SortOptionViewModel viewModel;

    public ApkGroupAdapter(FragmentActivity activity, List<FileGroup> apkGroups) {
        super(activity);
        this.apkGroups = apkGroups;
        // Both view models come from the activity's ViewModelProvider, so they are the same
        // instances other components of that activity get.
        JunkCleanViewModel junkViewModel = new ViewModelProvider(activity).get(JunkCleanViewModel.class);
        viewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // Every new selected-size value triggers a prune, and the observer is tied to the
        // activity's lifecycle.
        junkViewModel.selectedSize.observe(activity, aLong -> pruneItems());
    }

    private void expandGroup(int groupIndex) {
        apkGroups.get(groupIndex).setExpanded(true);
        // A full refresh is needed because the expanded flag changes what getChildrenCount
        // returns, and so the number of rows.
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int groupIndex) {
        return apkGroups.get(groupIndex).isExpanded();
    }

    // Drops deleted files and any group left empty
    private void pruneItems() {
        for (Iterator<FileGroup> it = apkGroups.iterator(); it.hasNext();) {
            FileGroup group = it.next();
            List<FileItem> files = group.getFiles();
            // Removal goes through the iterators so the lists can shrink while being walked, which
            // a for-each loop with list.remove would not allow.
            for (Iterator<FileItem> iterator = files.iterator(); iterator.hasNext();) {
                FileItem item = iterator.next();
                if (item.isDeleted()) {
                    iterator.remove();
                }
            }
            // This is checked after the inner pass, so a group whose two files were both deleted
            // is removed along with its header.
            if (files.isEmpty()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupIndex) {
        apkGroups.get(groupIndex).setExpanded(false);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return apkGroups.size();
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
        FileGroup fileGroup = apkGroups.get(groupPosition);
        // A collapsed group reports zero children, which is how collapsing hides its rows while
        // the header stays.
        return fileGroup.isExpanded() ? fileGroup.getFiles().size() : 0;
    }

    private void postSelectionState(boolean allCheck) {
        // postValue delivers on the main thread later, so observers see the value after this
        // returns, and quick successive posts may collapse into the last one.
        viewModel.allSelected.postValue(allCheck);
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_apk;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_clean_apk;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        FileGroup group = apkGroups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());

        // The listener keeps groupPosition from this bind, and the full refresh after expanding or
        // collapsing rebinds every header with current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView checkImage = (ImageView) holder.get(R.id.iv_group_check);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The new state is the inverse of the group's flag, and the icon is set directly
                // so the tap shows at once.
                boolean isChecked = !group.isSelected();
                setGroupChecked(isChecked, groupPosition);
                setCheckIcon(checkImage, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setCheckIcon(checkImage, group.isSelected());
        long selectedSize = group.getSelectedSize();
        // INVISIBLE keeps the size text's space in the layout, and the text is only filled in when
        // the group has a selected size above zero.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selectedSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }
        // The arrow sits at 90 degrees when expanded and at 270 when collapsed.
        if (group.isExpanded()) {
            holder.get(R.id.iv_group_arrow).setRotation(90f);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270f);
        }
    }

    private void setCheckIcon(ImageView checkImage, boolean isChecked) {
        checkImage.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        FileGroup fileGroup = apkGroups.get(groupPosition);
        FileItem file = fileGroup.getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));
        String path = file.getPath();
        PackageManager pm = mContext.getPackageManager();
        // Reads package info straight from the archive at path. Null means it could not be parsed,
        // and the fixed fallback label and generic APK icon are shown.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String appName = null;
        Drawable appIcon = null;
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel and loadIcon read resources
            // from that file rather than from an installed package.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            appName = (String) appInfo.loadLabel(pm);
            appIcon = appInfo.loadIcon(pm);
        }
        holder.setText(R.id.tv_name, appName == null ? "残留安装包" : appName);
        if (appIcon != null) {
            holder.setImageDrawable(R.id.iv_icon, appIcon);
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }
        ImageView checkImage = (ImageView) holder.get(R.id.iv_check_status);
        checkImage.setImageResource(file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // Tapping anywhere on a child row toggles that file. The icon updates immediately, and
        // setChildChecked then brings the group flag in line.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean isChecked = !file.isSelected();
                checkImage.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(isChecked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets the group flags and the selection flags of their files.
     */
    public void selectAll(boolean select) {
        // Sets the flags on every group and file, then rebinds all rows. The shared allSelected
        // value is not posted from here.
        for (FileGroup group : apkGroups) {
            group.setSelected(select);
            for (FileItem file : group.getFiles()) {
                file.setSelected(select);
            }
        }
        notifyDataSetChanged();
    }

    private void setGroupChecked(boolean isChecked, int groupPosition) {
        FileGroup fileGroup = apkGroups.get(groupPosition);
        fileGroup.setSelected(isChecked);
        List<FileItem> files = fileGroup.getFiles();
        for (FileItem file : files) {
            file.setSelected(isChecked);
        }
        // Only this group's rows are rebound, while the all-selected state is recomputed across
        // every group.
        notifyGroupChanged(groupPosition);
        postSelectionState(isAllGroupsSelected());
    }

    private boolean isAllGroupsSelected() {
        // Returns false at the first unselected group, so two selected groups out of three give
        // false, and an empty list gives true.
        for (FileGroup group : apkGroups) {
            if (!group.isSelected()) {
                return false;
            }
        }
        return true;
    }

    private void setChildChecked(boolean isChecked, int groupPosition, int childPosition) {
        FileGroup fileGroup = apkGroups.get(groupPosition);
        FileItem file = fileGroup.getFiles().get(childPosition);
        file.setSelected(isChecked);
        // The group counts as selected only when every file in it is. With A and B selected,
        // checking C selects the group, and unchecking any one of them clears it.
        boolean allSelected = true;
        for (FileItem fileItem : fileGroup.getFiles()) {
            if (!fileItem.isSelected()) {
                allSelected = false;
                break;
            }
        }
        fileGroup.setSelected(allSelected);
        notifyGroupChanged(groupPosition);
        postSelectionState(isAllGroupsSelected());
    }
}
