/*
 * Binds SelectableResEntry items to item_settings2 rows, showing the icon, the title and an on or
 * off switch image chosen from the item's selected flag. The adapter never changes selected
 * itself.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.SelectableResEntry;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;

import java.util.List;

public class SwitchSettingAdapter extends BaseRecyclerAdapter<SelectableResEntry> {

    public SwitchSettingAdapter(Context context, List<SelectableResEntry> items) {
        super(context, R.layout.item_settings2, items);
    }

    @Override
    public void convert(BaseViewHolder holder, SelectableResEntry item) {
        // iconRes is used as given; unlike a negative-check layout, no value hides the icon.
        holder.setImageResource2(R.id.iv_icon, item.iconRes);
        holder.setTextRes(R.id.tv_title, item.titleRes);
        // The switch image only mirrors selected at bind time, so the list must be rebound to show
        // a changed flag.
        holder.setImageResource2(R.id.iv_switch, item.selected ?
                R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }
}
