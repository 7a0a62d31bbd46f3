package com.lanlevio.cleaner.function.free;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The two permissions of the permission repair page: this app's live wallpaper and its
 * accessibility service (FreeService). A user with both is "free": nothing is left to repair.
 */
public class FreeHelper {

    public static boolean isFreeUser(Context context) {
        return isLiveWallpaperSet(context) && isServiceEnabled(FreeService.class, context);
    }

    /** True when the current live wallpaper is one of this app's. */
    public static boolean isLiveWallpaperSet(Context context) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && context.getPackageName().equals(info.getPackageName());
        } catch (LinkageError e) {
            // A host without the wallpaper service (the Robolectric runtime) has no live wallpaper.
            return false;
        }
    }

    public static boolean isServiceEnabled(Class<?> service, Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName component = new ComponentName(context, service);
        for (String name : enabled.split(":")) {
            if (component.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
