/*
 * Binds each resource entry to a row by setting its icon and its title from resource ids, so the
 * entries carry ids rather than loaded images or strings.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourceEntry;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;

import java.util.List;

public class IconNameAdapter extends BaseRecyclerAdapter<ResourceEntry> {

    public IconNameAdapter(Context context, int layoutId, List<ResourceEntry> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(BaseViewHolder holder, ResourceEntry item) {
        holder.setImageResource2(R.id.iv_icon, item.iconRes);

        holder.setTextRes(R.id.tv_name, item.titleRes);
    }
}
