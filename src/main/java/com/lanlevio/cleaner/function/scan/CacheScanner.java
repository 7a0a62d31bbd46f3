/*
 * Contract shared by each cache scanner: scan runs on a worker thread, reports groups one by one
 * through onGroupScanned, then the whole category through onScanFinished.
 */
package com.lanlevio.cleaner.function.scan;

import androidx.annotation.WorkerThread;

import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;

public interface CacheScanner {

    interface ScanCallback {
        void onGroupScanned(RubbishGroup group);

        void onScanFinished(RubbishCategory category);
    }

    @WorkerThread
    void scan(ScanCallback scanCallback);
}
