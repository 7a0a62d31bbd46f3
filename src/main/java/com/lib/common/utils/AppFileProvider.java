package com.lib.common.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

/**
 * The app's one FileProvider, declared under the three authorities the code names (ApkInstaller's
 * ".fileprovider", AppUtils' ".to.fileprovider" and ".provider"). The FileProvider of androidx.core
 * 1.3.2 looks its whole authority string up as one name, so it is attached under the first one; all
 * three share the same paths (xml/file_paths), and the provider keeps answering to all of them.
 */
public class AppFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        ProviderInfo first = new ProviderInfo(info);
        first.authority = info.authority.split(";")[0];
        super.attachInfo(context, first);
        setAuthorities(info.authority);
    }
}
