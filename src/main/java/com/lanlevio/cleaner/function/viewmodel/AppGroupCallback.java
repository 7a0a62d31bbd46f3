/*
 * Turns the result of a CacheScanner run into the two-group list that an RxJava emitter hands to
 * JunkCleanViewModel. Per-group callbacks are ignored, so only onScanFinished produces output. It
 * takes each scanned group's first entry, wraps its file, and files it under installed or
 * uninstalled by the group's package name. Each onScanFinished call emits one list and then
 * completes the emitter.
 */
package com.lanlevio.cleaner.function.viewmodel;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan.CacheScanner;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AppGroupCallback implements CacheScanner.ScanCallback {
    final JunkCleanViewModel viewModel;
    final ObservableEmitter<List<FileGroup>> emitter;

    AppGroupCallback(JunkCleanViewModel viewModel, ObservableEmitter<List<FileGroup>> e) {
        this.viewModel = viewModel;
        this.emitter = e;
    }

    @Override
    public void onGroupScanned(RubbishGroup cleanerAppInfo) {
    }

    @Override
    public void onScanFinished(RubbishCategory category) {
        // r always gets two groups, installed first, even when the category or its group list is
        // null, so subscribers receive two groups that may be empty.
        List<FileGroup> r = new ArrayList<>();

        List<FileItem> installed = new ArrayList<>();
        List<FileItem> unInstalled = new ArrayList<>();
        {
            if (category != null) {
                List<RubbishGroup> libs = category.getGroups();
                if (libs != null) {
                    List<String> allInstalledList = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
                    for (RubbishGroup f : libs) {
                        List<RubbishEntity> child = f.getEntries();
                        if (child != null && child.size() > 0) {
                            // Only the first entry of each group is used; a group whose entries
                            // are null or empty, or whose first entry is null or names a missing
                            // file, adds nothing.
                            RubbishEntity entity = child.get(0);
                            if (entity != null) {
                                File inf = new File(entity.filePath);
                                if (!inf.exists()) continue;
                                FileItem file = new FileItem(inf);
                                // The test uses the group's package name, not the file; a group
                                // whose package appears in the current installed-package list goes
                                // to installed.
                                if (allInstalledList.contains(f.getPackageName())) {
                                    installed.add(file);
                                } else {
                                    unInstalled.add(file);
                                }
                            }

                        }
                    }
                }
            }

        }

        // Both groups start selected, so every APK item is preselected for cleaning.
        FileGroup installGroup = new FileGroup(BaseApplication.getInstance().getString(R.string.installed), installed);
        installGroup.setSelected(true);
        r.add(installGroup);

        FileGroup uninstallGroup = new FileGroup(BaseApplication.getInstance().getString(R.string.uninstalled), unInstalled);
        uninstallGroup.setSelected(true);
        r.add(uninstallGroup);

        emitter.onNext(r);
        emitter.onComplete();
    }
}
