/*
 * Holds one app's cached short-video files as RubbishFile rows and sums their sizes on demand. The
 * list is returned live, so files added through addFile or changed through getFiles count in the
 * next sum. The checked and expanded flags are UI state only and are not tied to the files' own
 * selected flags.
 */
package com.lanlevio.cleaner.rubbish.model;

import android.graphics.drawable.Drawable;

import com.lanlevio.cleaner.model.rubbish.RubbishFile;
import com.lib.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video files one app caches, each selectable.
 */
public class AppRubbish {
    private final String appName;
    private final String packageName;
    private final List<RubbishFile> files = new ArrayList<>();
    private boolean checked;
    private boolean expanded;

    public AppRubbish(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public void addFile(RubbishFile file) {
        files.add(file);
    }

    public List<RubbishFile> getFiles() {
        return files;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The installed app's icon, or null.
     */
    public Drawable getIcon() {
        // getApplicationIcon throws when the package is not installed; that case, like any other
        // failure, yields null. The lookup runs again on every call.
        try {
            return BaseApplication.getInstance().getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public long getTotalSize() {
        long size = 0;
        for (RubbishFile file : files) {
            size += file.size;
        }
        return size;
    }

    /**
     * Counts only files whose selected flag is set: files of 100 bytes (selected) and 50 bytes
     * give a total size of 150 and a selected size of 100.
     */
    public long getSelectedSize() {
        long size = 0;
        for (RubbishFile file : files) {
            if (file.selected) {
                size += file.size;
            }
        }
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
