/*
 * Builds the ad-garbage category for installed apps. It looks up stored rubbish records matching
 * installed package names, groups them by package, measures each record's folder on disk and
 * reports each group to the callback. A group is reported as soon as it is measured, even when
 * empty. Only groups with a positive total size are checked and added to the category, which is
 * delivered once at the end.
 */
package com.lanlevio.cleaner.function.scan;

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

public class AdGarbageScanner implements CacheScanner {
    /**
     * Replaced on every scan call, and a null callback makes the scan run silently.
     */
    private ScanCallback callback;

    @Override
    public void scan(ScanCallback scanCallback) {
        RubbishCategory rubbish = new RubbishCategory("广告垃圾", new ArrayList<>());
        this.callback = scanCallback;

        List<String> list = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishEntity> entityList = RubbishQueries.getAdRubbishIncluding(list);
        Map<String, List<RubbishEntity>> mapping = CacheUtils.groupByPackage(entityList);
        for (String pkg : mapping.keySet()) {
            List<RubbishEntity> entities = mapping.get(pkg);
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), pkg);
            RubbishGroup rubbishGroup = new RubbishGroup(pkg, appName);
            for (RubbishEntity entity : entities) {
                // Each entity is changed in place, so its stored path becomes the absolute path
                // before the folder is measured.
                entity.filePath = CacheUtils.resolvePath(entity.filePath);
                long size = FileUtils.getFolderSize(new File(entity.filePath));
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
        }
        if (callback != null) {
            callback.onScanFinished(rubbish);
        }
    }
}
