/*
 * Permission row for a live wallpaper: the permission counts as granted once FreeHelper reports
 * that a live wallpaper is set. The action asks KeepLive to set a live wallpaper with an image
 * chosen from the ROM check and the API level. The wallpaper callback methods are empty, so the
 * row's state changes only when the base recheck calls isPermissionGranted.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeHelper;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.model.RuleEntry;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.WallpaperCallback;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaperPermissionView extends BasePermissionView {

    public PaperPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performAction() {
        int imageRes = 0;
        // Only a special ROM on API 27 or 28 gets the _top image; for example, a special ROM on
        // API 29 or any other ROM uses img_wallpaper.
        if (PermissionUtils.isSpecialRom()) {
            final int API = Build.VERSION.SDK_INT;
            if (API == 28 || API == 27) {
                imageRes = R.drawable.img_wallpaper_top;
            } else {
                imageRes = R.drawable.img_wallpaper;
            }
        } else {
            imageRes = R.drawable.img_wallpaper;
        }

        // Passes the application context, so the request does not depend on this view's Activity.
        KeepLive.setLiveWallpaper(BaseApplication.getInstance(),
                imageRes,
                new WallpaperCallback() {
                    @Override
                    public void short__4() {
                    }

                    @Override
                    public void this__5() {
                    }
                });
    }

    @Override
    protected RuleEntry getPermissionData() {
        return new RuleEntry(
                R.drawable.ic_permission_wallpaper,
                R.string.home_permission_paper_title,
                R.string.home_permission_paper_desc);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // The event is sent after the base click handling, whether or not the permission was
        // already granted.
        EventBuilder.of("click_permission_wall_paper").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isPermissionGranted() {
        return FreeHelper.isLiveWallpaperSet(BaseApplication.getInstance());
    }

}
