/*
 * Bundles an icon, title and description resource id for a list row. The shorter constructors
 * chain down and fill any id not given with -1.
 */
package com.lanlevio.cleaner.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResourceEntry {
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    @StringRes
    public int descRes;

    public ResourceEntry(int titleRes) {
        this(-1, titleRes);
    }

    public ResourceEntry(int iconRes, int titleRes) {
        this(iconRes, titleRes, -1);
    }

    public ResourceEntry(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
