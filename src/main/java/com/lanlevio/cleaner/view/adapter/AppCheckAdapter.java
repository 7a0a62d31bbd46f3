/*
 * Binds each PackageItem row to its installed app's label and icon, loaded through the
 * application-wide PackageManager, and optionally to a check image that follows item.selected. The
 * showCheckStatus flag is fixed at construction and applies to every row.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PackageItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;

import java.util.List;

public class AppCheckAdapter extends BaseRecyclerAdapter<PackageItem> {
    private boolean showCheckStatus;
    
    public AppCheckAdapter(Context context, int layoutId, List<PackageItem> data, boolean showCheckStatus) {
        super(context, layoutId, data);
        this.showCheckStatus = showCheckStatus;
    }
    
    @Override
    public void convert(BaseViewHolder holder, PackageItem item) {
        ImageView iconView = (ImageView) holder.getView(R.id.iv_app_icon);
        
        // Any exception while reading or loading the label or icon is caught, so the name and icon
        // are not set for this row and binding carries on to the check-status step.
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo info = item.packageInfo.applicationInfo;
            holder.setText2(R.id.tv_app_name, info.loadLabel(pm).toString());
            iconView.setImageDrawable(info.loadIcon(pm));
        } catch (Exception e) {
        }
        
        if (showCheckStatus) {
            holder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            holder.setImageResource2(R.id.iv_check_status, item.selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        } else {
            // GONE rather than INVISIBLE, so the hidden check image takes no layout space.
            holder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
