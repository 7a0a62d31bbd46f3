/*
 * Collects one app's rubbish entries while keeping a running total, and looks up the app icon
 * lazily when none was supplied. The total comes from the sizes passed to addEntry, not from the
 * entities' size fields. It only grows, since nothing here removes entries.
 */
package com.lanlevio.cleaner.rubbish.model;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The rubbish entries one app leaves, with their summed size and a checked flag.
 */
public class RubbishGroup {
    private final String packageName;
    private String appName;
    private Drawable icon;
    private final List<RubbishEntity> entries = new ArrayList<>();
    private long totalSize;
    private boolean checked;

    public RubbishGroup(String packageName, String appName) {
        this(packageName, appName, null);
    }

    public RubbishGroup(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    /**
     * Adding entries of 4096 and 1024 bytes leaves totalSize at 5120; adding the same entity twice
     * counts it twice.
     */
    public void addEntry(RubbishEntity entity, long size) {
        entries.add(entity);
        totalSize += size;
    }

    public List<RubbishEntity> getEntries() {
        return entries;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The icon given, else the installed app's own icon, else null.
     */
    public Drawable getIcon() {
        // A found icon is cached in the field. After a failed lookup the field stays null, so the
        // next call tries again. A null package name skips the lookup entirely.
        if (icon == null && packageName != null) {
            try {
                icon = BaseApplication.getInstance().getPackageManager().getApplicationIcon(packageName);
            } catch (Exception e) {
                // not installed: no icon
            }
        }
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
