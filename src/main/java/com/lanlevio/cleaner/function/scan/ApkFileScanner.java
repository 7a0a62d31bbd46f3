/*
 * Finds APK files through the MediaStore files table on external storage and turns each parsable
 * one into its own group holding a single entry. scan walks the cursor, keeps rows whose path is
 * non-empty and ends in .apk, and hands each path and size to createApkGroup. That method reads
 * the archive's package info, label and icon. Each built group is added to the category and
 * reported at once. When a callback is given, the finished category is reported from the finally
 * block, even when the query returns null or throws.
 */
package com.lanlevio.cleaner.function.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.BaseApplication;

import java.util.ArrayList;

public class ApkFileScanner implements CacheScanner {

    @Override
    public void scan(ScanCallback scanCallback) {
        RubbishCategory category = new RubbishCategory("安装包文件", new ArrayList<>());
        Cursor cursor = null;
        try {
            // No selection is passed, so every row of the files table is read and the .apk filter
            // is applied in Java instead.
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE},
                    null, null, null);

            if (cursor == null) {
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(dataIndex);
                long size = cursor.getLong(sizeIndex);
                // The suffix check is case-sensitive, so a path ending in .APK is skipped.
                if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".apk")) {
                    RubbishGroup group = createApkGroup(filePath, size);
                    if (group == null) {
                        continue;
                    }
                    category.addGroup(group);
                    if (scanCallback != null) {
                        scanCallback.onGroupScanned(group);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (scanCallback != null) {
                scanCallback.onScanFinished(category);
            }
        }
    }

    private RubbishGroup createApkGroup(String filePath, long fileSize) {
        RubbishEntity entity = new RubbishEntity();
        entity.size = fileSize;
        entity.filePath = filePath;
        entity.groupType = "TYPE_APK";

        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

        // getPackageArchiveInfo gives null for a file it cannot parse, and scan then skips that
        // file without adding anything.
        if (info == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // Pointing both source dirs at the archive lets loadLabel and loadIcon read resources from
        // the APK file itself rather than from an installed copy.
        appInfo.sourceDir = filePath;
        appInfo.publicSourceDir = filePath;
        String pkg = info.packageName;
        entity.appName = (String) appInfo.loadLabel(pm);
        entity.packageName = pkg;
        Drawable icon = null;
        try {
            icon = appInfo.loadIcon(pm);
        } catch (Exception e) {
            // the group is shown without an icon
        }

        RubbishGroup group = new RubbishGroup(pkg, entity.appName, icon);
        group.addEntry(entity, fileSize);
        return group;
    }

}
