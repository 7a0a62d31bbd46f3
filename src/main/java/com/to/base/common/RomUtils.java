package com.to.base.common;

import android.os.Build;

/**
 * Vendor ROM checks for the widget pin and wallpaper guides.
 */
public class RomUtils {

    private static boolean isBrand(String... brands) {
        for (String brand : brands) {
            if (brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    /** ROMs whose launchers need the app's own guide rather than the system pin dialog. */
    public static boolean isSpecialRom() {
        return isBrand("xiaomi", "redmi", "vivo", "oppo", "realme");
    }

    /** ROMs that support pinning only from Android 10 on. */
    public static boolean isSpecialPinRom() {
        return isBrand("huawei", "honor");
    }

    /** ROMs whose launchers ignore requestPinAppWidget. */
    public static boolean isPinBlocked() {
        return isSpecialRom();
    }
}
