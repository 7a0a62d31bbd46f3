package com.to.base.common;

import android.os.Build;
import android.os.Environment;

public class SystemUtils {

    /** True when the app still has the legacy (pre-scoped) view of shared storage. */
    public static boolean isLegacyPermissionAllowed() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }
}
