/*
 * ChatCleanModel for QQ. Scanning is handed to the QqCacheScanner singleton, and entry type 2
 * makes ChatCleanModel post its totals under the QQ main-entry key.
 */
package com.lanlevio.cleaner.model.clean;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan2.QqCacheScanner;
import com.lanlevio.cleaner.function.scan2.ScanListener;

public class QqCleanModel extends ChatCleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public void clean(ScanListener listener) {
        QqCacheScanner.getInstance().scan(listener);
    }

    @Override
    public int getEntryType() {
        return 2;
    }

    @Override
    public String getName() {
        return "QQ";
    }
}
