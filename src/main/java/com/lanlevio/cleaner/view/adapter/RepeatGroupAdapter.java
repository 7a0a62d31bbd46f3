/*
 * Lists files in groups, each with a header that holds a group check and the selected size. While
 * collapsed, a group shows up to four preview rows. A group with more than four files also gets a
 * footer that expands or collapses it. Selection flags live on the FileGroup and FileItem objects;
 * clicks update them and post to the activity-scoped SortOptionViewModel, whose hasSelection value
 * in turn sets every group flag. The first file of each group is left out of group-wide selection
 * and out of the all-selected check.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.util.Iterator;
import java.util.List;

public class RepeatGroupAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Number of child rows shown for a collapsed group; a group needs more files than this to get
     * a footer.
     */
    public static final int PREVIEW_COUNT = 4;
    private List<FileGroup> groups;
    private Activity activity;
    private SortOptionViewModel viewModel;

    public RepeatGroupAdapter(FragmentActivity activity, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        // Keyed to the activity, so the adapter shares this view model instance with other
        // components of the same activity.
        viewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // The observer is bound to the activity's lifecycle.
        viewModel.hasSelection.observe(activity, this::onSelectAllChanged);
    }

    private void onSelectAllChanged(boolean isSelect) {
        for (FileGroup group : groups) {
            // Only the group flags change here; each FileItem keeps its own selected flag.
            group.setSelected(isSelect);
        }
        notifyDataSetChanged();
    }

    private void setGroupChecked(boolean checked, int deepCleanPosition) {
        FileGroup group = groups.get(deepCleanPosition);
        group.setSelected(checked);
        // The first file of a group is left out of the group selection
        for (int i = 1; i < group.getFiles().size(); i++) {
            ((FileItem) group.getFiles().get(i)).setSelected(checked);
        }
        notifyGroupChanged(deepCleanPosition);
        // The clicked value is posted as it is, not a recomputed total.
        notifySelectionChanged(checked);
    }

    private void setChildChecked(boolean checked, int deepCleanPosition, int childPosition) {
        FileGroup group = groups.get(deepCleanPosition);
        ((FileItem) group.getFiles().get(childPosition)).setSelected(checked);
        boolean isSelectAll = true;
        // The check starts at index 1, so the first file's own flag never affects the group; e.g.
        // with three files where files 1 and 2 are selected, the group becomes selected whatever
        // file 0 holds.
        for (int i = 1; i < group.getFiles().size(); i++) {
            if (!((FileItem) group.getFiles().get(i)).isSelected()) {
                isSelectAll = false;
                break;
            }
        }
        group.setSelected(isSelectAll);
        notifyGroupChanged(deepCleanPosition);
        notifySelectionChanged(checked);
    }

    /**
     * Both check paths post through here; postValue hands the value over for delivery on the main
     * thread, so observers may see it after this call returns.
     */
    private void notifySelectionChanged(boolean checked) {
        viewModel.allSelected.postValue(checked);
    }

    /**
     * Drops files flagged as deleted, then any group left empty. It removes through the iterators
     * so the lists can be edited during the walk, and then rebinds every row.
     */
    private void removeDeletedItems() {
        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            List<FileItem> files = iterator.next().getFiles();
            Iterator<FileItem> fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                if (fileIterator.next().isDeleted()) {
                    fileIterator.remove();
                }
            }
            if (files.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as having no groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int deepCleanPosition) {
        FileGroup group = groups.get(deepCleanPosition);
        int childCount = group.getFiles().size();
        // Example: a collapsed group of 7 files shows 4 rows and an expanded one shows 7; a group
        // of 3 files shows 3 either way.
        return childCount >= PREVIEW_COUNT && !group.isExpanded() ? PREVIEW_COUNT : childCount;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public boolean hasHeader(int deepCleanPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int deepCleanPosition) {
        // The test is strictly greater than PREVIEW_COUNT, so a group of exactly 4 files shows all
        // of them with no footer.
        return groups.get(deepCleanPosition).getFiles().size() > PREVIEW_COUNT;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int deepCleanPosition) {
        FileGroup group = groups.get(deepCleanPosition);
        holder.setText(R.id.tv_group_title, group.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header toggles expansion, the same action as the footer.
                if (isExpanded(deepCleanPosition)) {
                    collapseGroup(deepCleanPosition);
                } else {
                    expandGroup(deepCleanPosition);
                }
            }
        });
        final ImageView checkView = (ImageView) holder.get(R.id.iv_group_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !group.isSelected();
                // The icon is set at once, before the group refresh rebinds this header with the
                // new flag.
                checkView.setImageResource(select ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(select, deepCleanPosition);
            }
        });
        checkView.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        long groupSelectSize = group.getSelectedSize();
        // When nothing is selected the size view is hidden, and its old text is not overwritten.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (groupSelectSize > 0)
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(groupSelectSize));
        // The header arrow is always hidden; the footer carries the expand arrow instead.
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int deepCleanPosition) {
        FileGroup group = groups.get(deepCleanPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded(deepCleanPosition)) {
                    collapseGroup(deepCleanPosition);
                } else {
                    expandGroup(deepCleanPosition);
                }
            }
        });
        ((TextView) holder.get(R.id.tv_expend))
                .setText(group.isExpanded() ? R.string.collapse_more : R.string.expend_more);
        // The arrow sits at 270 degrees while expanded and at 90 while collapsed, next to the
        // matching label.
        holder.get(R.id.iv_group_arrow).setRotation(group.isExpanded() ? 270.0F : 90.0F);
    }

    private boolean isExpanded(int deepCleanPosition) {
        return groups.get(deepCleanPosition).isExpanded();
    }

    private void collapseGroup(int deepCleanPosition) {
        groups.get(deepCleanPosition).setExpanded(false);
        // A full refresh is used because the group's child count switches between PREVIEW_COUNT
        // and the full file count.
        notifyDataSetChanged();
    }

    private void expandGroup(int deepCleanPosition) {
        groups.get(deepCleanPosition).setExpanded(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int deepCleanPosition, int childPosition) {
        // childPosition indexes the full file list; while the group is collapsed it only reaches
        // the first PREVIEW_COUNT files.
        final FileItem file = (FileItem) groups.get(deepCleanPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));
        ImageView imageView = (ImageView) holder.get(R.id.iv_img);
        Glide.with(imageView.getContext()).load(file.getPath()).into(imageView);
        final ImageView checkView = (ImageView) holder.get(R.id.iv_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !file.isSelected();
                checkView.setImageResource(select ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(select, deepCleanPosition, childPosition);
            }
        });
        checkView.setImageResource(file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        //条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap passes the activity, the file path and a provider suffix to
                // AppUtils.installApkFromPath.
                AppUtils.installApkFromPath(activity, file.getPath(), ".to.fileprovider");
            }
        });
    }

}
