package com.lib.common.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int pxToDpRounded(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
