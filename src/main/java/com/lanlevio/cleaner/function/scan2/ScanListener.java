/*
 * Receives scan results per category, each category's completion, then one final finish call.
 */
package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.model.clean.FileItem;

public interface ScanListener {
    void onFileFound(int category, FileItem item);
    void onCategoryDone(int category);
    void onFinish();
}
