/*
 * Callback pair reporting each found file and a single total size.
 */
package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.model.clean.FileItem;

public interface ScanCallback {
    void onFileFound(FileItem fileItem);

    void onTotalSize(long size);
}
