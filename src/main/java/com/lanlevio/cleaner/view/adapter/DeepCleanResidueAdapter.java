/*
 * Lists residue groups as single rows, each showing the app name, icon, total size and a check
 * icon. Tapping a row flips that group's checked flag and rebinds only that row. The
 * activity-scoped SortOptionViewModel works both ways: hasSelection acts as a signal to rebind,
 * and allSelected receives the tap results.
 */
package com.lanlevio.cleaner.view.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.SortOptionViewModel;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.base.native_.OnItemClickListener;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class DeepCleanResidueAdapter extends BaseRecyclerAdapter<RubbishGroup> {
    private SortOptionViewModel viewModel;

    public DeepCleanResidueAdapter(FragmentActivity activity, List<RubbishGroup> data) {
        super(activity, R.layout.item_deep_clean_residue, data);
        viewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // Any hasSelection change rebinds every row, so checked flags changed elsewhere on the
        // same RubbishGroup objects appear here.
        viewModel.hasSelection.observe(activity, aBoolean -> {
            notifyDataSetChanged();
        });
        setOnItemClickListener(new OnItemClickListener<RubbishGroup>() {
            @Override
            public void onItemClick(int position, RubbishGroup rubbishGroup) {
                boolean isChecked = !rubbishGroup.isChecked();
                rubbishGroup.setChecked(isChecked);
                notifyItemChanged(position);
                // The posted value is the tapped row's new checked state, so unchecking one row
                // posts false.
                viewModel.allSelected.postValue(isChecked);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, RubbishGroup rubbishGroup) {
        holder.setText2(R.id.tv_name, rubbishGroup.getAppName());
        holder.setImageDrawable2(R.id.iv_icon, rubbishGroup.getIcon());
        holder.setText2(R.id.tv_size, FileUtils.formatFileSize(rubbishGroup.getTotalSize()));
        ImageView ivCheckStatus = (ImageView) holder.getView(R.id.iv_check_status);
        setCheckIcon(ivCheckStatus, rubbishGroup.isChecked());
    }

    private void setCheckIcon(ImageView ivCheckStatus, boolean isChecked) {
        ivCheckStatus.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
}
