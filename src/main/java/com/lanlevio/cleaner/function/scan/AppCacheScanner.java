/*
 * Builds the app cache category in two passes. The first pass groups stored rubbish records for
 * installed packages, measures each record's folder and reports every group, keeping only groups
 * with a positive size. Each package handled there is removed from the installed list. The second
 * pass measures the disk cache directory of each installed package still left, skipping system
 * apps and this app itself, and adds a group only when that size is positive. The category is
 * reported once at the end.
 */
package com.lanlevio.cleaner.function.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanlevio.cleaner.db.RubbishQueries;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppCacheScanner implements CacheScanner {
    private PackageManager packageManager;
    private ScanCallback callback;

    public AppCacheScanner() {
        this.packageManager = BaseApplication.getInstance().getPackageManager();
    }

    @Override
    public void scan(ScanCallback scanCallback) {
        RubbishCategory rubbish = new RubbishCategory("应用缓存", new ArrayList<>());
        this.callback = scanCallback;
        List<String> installedList = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        Map<String, List<RubbishEntity>> mapping = CacheUtils.groupByPackage(RubbishQueries.getAllIncluding(installedList));
        for (String pkg : mapping.keySet()) {
            List<RubbishEntity> list = mapping.get(pkg);
            final String appName = AppUtils.getAppName(BaseApplication.getInstance(), pkg);
            RubbishGroup rubbishGroup = new RubbishGroup(pkg, appName);
            for (RubbishEntity entity : list) {
                entity.filePath = CacheUtils.resolvePath(entity.filePath);
                final long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                rubbishGroup.addEntry(entity, size);
            }
            if (callback != null) {
                callback.onGroupScanned(rubbishGroup);
            }
            if (rubbishGroup.getTotalSize() > 0) {
                rubbishGroup.setChecked(true);
                rubbish.addGroup(rubbishGroup);
            }
            // Removing the package keeps the second pass from building another group for a package
            // already covered by stored records. The returned list must be mutable for this call.
            installedList.remove(pkg);
        }

        //process user installed apps
        for (String pkgStr : installedList) {
            // If the package can no longer be found, the exception is only printed and the package
            // is still processed as if it were not a system app.
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgStr, 0);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String curPkgName = BaseApplication.getInstance().getPackageName();
            if (pkgStr.equals(curPkgName)) {
                continue;
            }
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), pkgStr);
            RubbishGroup rubbishGroup = new RubbishGroup(pkgStr, appName);

            RubbishEntity entity = new RubbishEntity();
            entity.packageName = pkgStr;
            entity.filePath = FileUtils.getDiskCacheDir(pkgStr);
            long size = FileUtils.getFolderSize(new File(entity.filePath));
            entity.size = size;
            // Unlike the first pass, packages with an empty cache are neither reported nor added
            // here.
            if (size > 0) {
                rubbishGroup.addEntry(entity, size);
                rubbish.addGroup(rubbishGroup);
                rubbishGroup.setChecked(true);

                if (callback != null) {
                    callback.onGroupScanned(rubbishGroup);
                }
            }
        }

        if (callback != null) {
            callback.onScanFinished(rubbish);
        }
    }
}
