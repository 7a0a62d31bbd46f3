/*
 * Wraps an installed package's PackageInfo with a mutable selection flag, so list code can tick
 * packages without touching the PackageInfo.
 */
package com.lanlevio.cleaner.model;

import android.content.pm.PackageInfo;

public class PackageItem {

    public PackageInfo packageInfo;
    public boolean selected;

    public PackageItem(PackageInfo packageInfo, boolean selected) {
        this.packageInfo = packageInfo;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
