/*
 * Binds ResourceEntry items to item_settings2 rows: an optional icon, a title string resource, an
 * optional subtitle and a fixed arrow image in the switch slot.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourceEntry;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.base.native_.BaseRecyclerAdapter;

import java.util.List;

public class SettingAdapter extends BaseRecyclerAdapter<ResourceEntry> {

    public SettingAdapter(Context context, List<ResourceEntry> items) {
        super(context, R.layout.item_settings2, items);
    }

    @Override
    public void convert(BaseViewHolder holder, ResourceEntry item) {
        ImageView iconView = (ImageView) holder.getView(R.id.iv_icon);
        // A negative iconRes means no icon, and GONE removes its space; VISIBLE is set back in the
        // other case because a recycled row may have been hidden before.
        if (item.iconRes < 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(item.iconRes);
            iconView.setVisibility(View.VISIBLE);
        }

        holder.setTextRes(R.id.tv_title, item.titleRes);

        TextView subTitleView = (TextView) holder.getView(R.id.tv_subtitle);
        // The same negative-means-absent rule applies to the subtitle resource.
        if (item.descRes < 0) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(item.descRes);
            subTitleView.setVisibility(View.VISIBLE);
        }
        // This trailing image is the same for every row, whatever the item holds.
        holder.setImageResource2(R.id.iv_switch, R.drawable.ic_wechatclean_list_readmore);
    }
}
