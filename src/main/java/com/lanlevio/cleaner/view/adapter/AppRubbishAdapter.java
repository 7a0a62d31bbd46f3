/*
 * Shows rubbish categories as collapsible headers, each with one child row per app group, using
 * the grouped RecyclerView adapter. The category list is held by reference and its objects are
 * changed in place. Tapping a header flips its expansion and refreshes every row. A header
 * checkbox pushes its state down to all of that category's groups. A child checkbox sets its own
 * group and then recomputes the header state from all its siblings. The header size is read from
 * the category, so it reflects the flags set here.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class AppRubbishAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Shared with the caller; expansion and checked flags are written straight into these objects.
     */
    private List<RubbishCategory> groups;

    public AppRubbishAdapter(Context context, List<RubbishCategory> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int deepCleanPosition) {
        RubbishCategory category = groups.get(deepCleanPosition);
        // A collapsed category reports zero children, so only its header row is laid out; e.g. a
        // category with 3 groups takes 4 rows when expanded and 1 when collapsed.
        return category.isExpanded() ? category.getGroups().size() : 0;
    }

    @Override
    public boolean hasHeader(int deepCleanPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int deepCleanPosition) {
        return false;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_child_app_rubbish;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int deepCleanPosition) {
        // Returns early when the position is past the end of the list, so no bind can run off the
        // end.
        if (groups.size() <= deepCleanPosition) {
            return;
        }
        RubbishCategory category = groups.get(deepCleanPosition);
        holder.setText(R.id.tv_rubbish_name, groups.get(deepCleanPosition).getName());
        //组点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category.setExpanded(!category.isExpanded());
                // A full refresh is used because this category's child count changes.
                notifyDataChanged();
            }
        });
        //组中checkbox及全选按钮
        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so this already holds
                // the new state.
                boolean select = checkBox.isChecked();
                setGroupChecked(select, deepCleanPosition);
            }
        });
        checkBox.setChecked(category.isChecked());
        holder.setText(R.id.tv_rubbish_size, FileUtils.formatFileSize(category.getSelectedSize()));
        // INVISIBLE rather than GONE keeps the row layout fixed when nothing is selected.
        holder.get(R.id.tv_rubbish_size).setVisibility(category.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The arrow is turned 90 degrees while the category is expanded and left at 0 otherwise.
        holder.get(R.id.iv_more).setRotation(category.isExpanded() ? 90 : 0);
    }

    private boolean isGroupChecked(int deepCleanPosition) {
        return groups.get(deepCleanPosition).isExpanded();
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int deepCleanPosition) {}

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int deepCleanPosition, int childPosition) {
        if (groups.size() <= deepCleanPosition) {
            return;
        }
        if (groups.get(deepCleanPosition).getGroups().size() <= childPosition) {
            return;
        }
        final RubbishGroup rubbishGroup = groups.get(deepCleanPosition).getGroups().get(childPosition);
        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        holder.setText(R.id.tv_app_name, rubbishGroup.getAppName());
        holder.setImageDrawable(R.id.iv_app_icon, rubbishGroup.getIcon());
        holder.setText(R.id.tv_rubbish_size, FileUtils.formatFileSize(rubbishGroup.getTotalSize()));
        //子条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the checkbox makes a row tap toggle the box and run the same
                // listener as a direct tap on it.
                checkBox.performClick();
            }
        });

        //子checkbox
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = checkBox.isChecked();
                setChildChecked(select, deepCleanPosition, childPosition);
            }
        });
        checkBox.setChecked(rubbishGroup.isChecked());
    }

    private void setGroupChecked(boolean select, int deepCleanPosition) {
        if (deepCleanPosition >= groups.size()) {
            return;
        }
        RubbishCategory category = groups.get(deepCleanPosition);
        category.setChecked(select);
        for (RubbishGroup group : category.getGroups()) {
            group.setChecked(select);
        }
        // Only this category's rows are rebound, which redraws the header size and each child
        // checkbox.
        notifyGroupChanged(deepCleanPosition);
    }

    private void setChildChecked(boolean select, int deepCleanPosition, int childPosition) {
        // Out-of-range positions are ignored, so the loop below only runs for a category that has
        // at least one group.
        if (deepCleanPosition >= groups.size() || childPosition >= groups.get(deepCleanPosition).getGroups().size()) {
            return;
        }
        RubbishCategory category = groups.get(deepCleanPosition);
        RubbishGroup item = category.getGroups().get(childPosition);
        item.setChecked(select);
        //所有子都选中，更新组全部选中；有个子没选中，组取消选中
        boolean allChecked = true;
        for (RubbishGroup group : category.getGroups()) {
            if (!group.isChecked()) {
                allChecked = false;
                break;
            }
        }
        category.setChecked(allChecked);
        notifyGroupChanged(deepCleanPosition);
    }

    /**
     * Walks the categories in display order, counting one header row plus one row per group when
     * the category is expanded, and returns true if i is the last row counted for some category.
     * Example: category A expanded with 2 groups and category B collapsed give rows 0 to 3; i = 2
     * (A's last child) and i = 3 (B's header) return true, while i = 0 returns false.
     */
    public boolean isGroupPosition(int i) {
        int count = 0;
        for (int j = 0; j < groups.size(); j++) {
            RubbishCategory category = groups.get(j);
            count++;
            if (category.isExpanded()) {
                for (int k = 0; k < category.getGroups().size(); k++) {
                    count++;
                }
            }
            if (i == count - 1) {
                return true;
            }
        }
        return false;
    }


}
