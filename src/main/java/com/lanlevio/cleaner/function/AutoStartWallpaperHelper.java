package com.lanlevio.cleaner.function;

import com.fanjun.keeplive.WallpaperCallback;
import com.lanlevio.cleaner.function.free.FreeHelper;
import com.lanlevio.cleaner.function.tracking.FirstShowTracker;
import com.lib.common.base.BaseApplication;

/**
 * Offers the live-wallpaper guide once per main screen (unless the intent disables it or the
 * wallpaper is already set), then lets the host start its keep-alive work and attach its pages.
 * Either answer to the guide opens the host's auto-start step.
 */
public class AutoStartWallpaperHelper {

    public interface WallpaperHost {
        void startKeepAliveService();

        void openAutoStartSettings();

        void showWallpaperPermissionGuide(WallpaperCallback dialogInterface);
    }

    private final WallpaperHost host;
    private boolean started;

    public AutoStartWallpaperHelper(WallpaperHost host) {
        this.host = host;
    }

    public void tryShowWallpaperPermission(boolean disablePaper) {
        if (started) {
            return;
        }
        started = true;
        if (!disablePaper && !FreeHelper.isLiveWallpaperSet(BaseApplication.getInstance())) {
            FirstShowTracker.getInstance().reportWallpaper();
            host.showWallpaperPermissionGuide(new WallpaperCallback() {
                @Override
                public void short__4() {
                    host.openAutoStartSettings();
                }

                @Override
                public void this__5() {
                    host.openAutoStartSettings();
                }
            });
        }
        host.startKeepAliveService();
    }
}
