/*
 * Builds the video cache category from all stored video rubbish records, without filtering by
 * installed packages. Records are grouped by package and their folders measured. Every group is
 * reported, and only groups with a positive size are checked and added before the category is
 * reported.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.db.RubbishQueries;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCacheScanner implements CacheScanner {
    @Override
    public void scan(ScanCallback scanCallback) {
        RubbishCategory category = new RubbishCategory("视频缓存", new ArrayList<>());
        Map<String, List<RubbishEntity>> mapping = CacheUtils.groupByPackage(RubbishQueries.getVideoRubbish());
        for (String pkg : mapping.keySet()) {
            List<RubbishEntity> list = mapping.get(pkg);
            // The group takes its name from the package's first record, and groupByPackage never
            // creates an empty list, so get(0) always has an element.
            RubbishGroup rubbishGroup = new RubbishGroup(pkg, list.get(0).appName);
            for (RubbishEntity entity : list) {
                entity.filePath = CacheUtils.resolvePath(entity.filePath);
                final long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                rubbishGroup.addEntry(entity, size);
            }
            if (scanCallback != null) {
                scanCallback.onGroupScanned(rubbishGroup);
            }
            if (rubbishGroup.getTotalSize() > 0) {
                rubbishGroup.setChecked(true);
                category.addGroup(rubbishGroup);
            }
        }

        if (scanCallback != null) {
            scanCallback.onScanFinished(category);
        }
    }
}
