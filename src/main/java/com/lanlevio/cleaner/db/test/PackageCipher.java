/*
 * Encrypts a string with AesCrypt under a key made by TextCodec-encoding the bytes of the running
 * app's package name, and returns null when encryption throws.
 */
package com.lanlevio.cleaner.db.test;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.TextCodec;

import java.security.GeneralSecurityException;

public class PackageCipher {
    public static String encryptWithPackageKey(String filePath) {
        packageKey();
        String result = null;
        try {
            result = AesCrypt.encrypt(packageKey(), filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Null when AesCrypt threw; the loaders store it as is, and the DAO then binds it as SQL
        // NULL.
        return result;
    }

    // The key is derived from the app's own package name.
    private static String packageKey() {
        return TextCodec.encode(BaseApplication.getInstance().getPackageName().getBytes());
    }
}
