/*
 * Collects leftover folders of apps that are no longer installed. Stored residue records for
 * packages outside the installed list are grouped by package, measured on disk and reported one
 * group at a time. Every group uses a shared default residue icon and takes its display name from
 * its own records. Only groups with a positive total size are checked and added to the category
 * reported at the end.
 */
package com.lanlevio.cleaner.function.scan;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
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

public class UninstallResidueScanner implements CacheScanner {
    private ScanCallback callback;
    /**
     * Loaded once in the constructor and shared by every group this scanner instance builds.
     */
    private Drawable defaultIcon;

    public UninstallResidueScanner() {
        defaultIcon = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_clean_detail_residue);
    }

    @Override
    public void scan(ScanCallback scanCallback) {
        RubbishCategory rubbish = new RubbishCategory("卸载残留", new ArrayList<>());
        this.callback = scanCallback;
        List<String> installed = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishEntity> rubbishEntityList = RubbishQueries.getResidueExcluding(installed);
        Map<String, List<RubbishEntity>> mapping = CacheUtils.groupByPackage(rubbishEntityList);
        for (String pkgStr : mapping.keySet()) {
            List<RubbishEntity> entityList = mapping.get(pkgStr);
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), pkgStr);
            RubbishGroup rubbishGroup = new RubbishGroup(pkgStr, appName, defaultIcon);
            for (RubbishEntity entity : entityList) {
                entity.filePath = CacheUtils.resolvePath(entity.filePath);
                final long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                rubbishGroup.addEntry(entity, size);
                // Each entity overwrites the group's name, so the group ends with the last
                // entity's appName, replacing the name from getAppName.
                rubbishGroup.setAppName(entity.appName);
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
