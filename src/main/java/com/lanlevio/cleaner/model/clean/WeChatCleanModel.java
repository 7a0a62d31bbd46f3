/*
 * ChatCleanModel for WeChat. Scanning runs through WeChatCleaner.getInstance().cleanAll, and entry
 * type 1 makes ChatCleanModel post its totals under the WeChat main-entry key. getName returns a
 * fixed Chinese display name.
 */
package com.lanlevio.cleaner.model.clean;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan2.ScanListener;
import com.lanlevio.cleaner.function.scan2.WeChatCleaner;

public class WeChatCleanModel extends ChatCleanModel {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public void clean(ScanListener listener) {
        WeChatCleaner.getInstance().cleanAll(listener);
    }

    @Override
    public int getEntryType() {
        return 1;
    }

    @Override
    public String getName() {
        return "微信";
    }
}
