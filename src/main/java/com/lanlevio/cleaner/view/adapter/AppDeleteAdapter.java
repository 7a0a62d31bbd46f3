/*
 * Binds installed-app entries to list rows, looking up each row's icon and label from the entry's
 * path. Tapping a row flips that entry's selection flag. Each tap also posts to the shared
 * PackageViewModel so that its observers learn the selection changed.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.PackageViewModel;
import com.lanlevio.cleaner.model.PathEntry;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class AppDeleteAdapter extends BaseRecyclerAdapter<PathEntry> {

    private PackageViewModel viewModel;

    public AppDeleteAdapter(Context context, PackageViewModel viewModel, int layoutId, List<PathEntry> list) {
        super(context, layoutId, list);
        this.viewModel = viewModel;
    }

    @Override
    public void convert(BaseViewHolder holder, PathEntry item) {
        holder.setImageDrawable2(R.id.iv_icon, AppUtils.getAppIcon(context, item.path));
        holder.setText2(R.id.tv_title, AppUtils.getAppName(context, item.path));
        // The formatted size is inserted into a string resource and then parsed with
        // Html.fromHtml, so the resource text may carry markup.
        holder.setText2(R.id.tv_subtitle, Html.fromHtml(context.getString(R.string.apps_delete_item_subtitle, FileUtils.formatFileSize(item.size))));
        final ImageView checkbox = (ImageView) holder.getView(R.id.checkbox);
        checkbox.setActivated(item.selected);
        View.OnClickListener clickListener = v -> {
            // The new flag is read from the view before the next line flips it, so the item and
            // the checkbox end up with the same value; swapping these two lines would store the
            // old state.
            item.selected = !checkbox.isActivated();
            checkbox.setActivated(!checkbox.isActivated());
            viewModel.cleanResult.postValue(new Object());
        };
        holder.itemView.setOnClickListener(clickListener);
    }
}
