/*
 * Answers permission and service state from the application context and passes vendor ROM
 * questions on to RomUtils; four of the ROM methods return the same RomUtils.isSpecialRom answer.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.provider.Settings;

import com.lib.common.base.BaseApplication;
import com.to.base.common.RomUtils;

/**
 * Permission state of the app and the vendor ROM checks that the permission and widget guides use.
 */
public class PermissionUtils {

    /** True when every dangerous permission that the manifest asks for is granted. */
    public static boolean isAllGranted() {
        Context context = BaseApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries; a manifest with none counts as all granted.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return true;
            }
            for (String permission : info.requestedPermissions) {
                PermissionInfo permissionInfo;
                try {
                    // A requested permission that the system does not define has no level to
                    // check, so it is skipped rather than failing the whole answer.
                    permissionInfo = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                    continue;
                }
                // The mask keeps only the base level, so a dangerous permission with extra flags
                // still matches; normal and signature permissions are not checked.
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when this app's own package cannot be found, and the answer is then
            // false.
            return false;
        }
    }

    public static boolean hasAllPermissions() {
        return isAllGranted();
    }

    /** True when an accessibility service of this app is switched on. */
    public static boolean isServiceEnabled() {
        Context context = BaseApplication.getInstance();
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists enabled services as package/class entries joined by colons, e.g.
        // "pkg/.MyService:other/.Svc", so a match on "pkg/" means one of this package's services
        // is on.
        return services != null && services.contains(context.getPackageName() + "/");
    }

    public static boolean isSpecialRom() {
        return RomUtils.isSpecialRom();
    }

    public static boolean isWallpaperSupported() {
        return RomUtils.isSpecialRom();
    }

    public static boolean needTopWallpaper() {
        return RomUtils.isSpecialRom();
    }

    public static boolean isPinGuideRom() {
        return RomUtils.isSpecialRom();
    }

    public static boolean isPinGuideRomOnQ() {
        return RomUtils.isSpecialPinRom();
    }

    public static boolean shouldSkipPinRequest() {
        return RomUtils.isPinBlocked();
    }
}
