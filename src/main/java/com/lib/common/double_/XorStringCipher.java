/*
 * Implements the string cipher by passing the key and text to AesCrypt. On a
 * GeneralSecurityException it prints the stack trace and returns the input unchanged, so the
 * return value alone does not show whether the call succeeded.
 */
package com.lib.common.double_;

import com.lib.common.utils.AesCrypt;

import java.security.GeneralSecurityException;

/**
 * Aes加密加密算法
 */
public final class XorStringCipher implements StringCipher {
    private final static String CHARSET_NAME = "UTF-8";

    public void init() {
    }

    @Override
    public String encrypt(String string, String key) {
        try {
            return AesCrypt.encrypt(key, string);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return string;
    }

    @Override
    public String decrypt(String string, String key) {
        try {
            return AesCrypt.decrypt(key, string);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return string;
    }

    @Override
    public boolean isOverLimit(String string, String key) {
        // True from length 49152 up (49152 * 4 / 3 = 65536) and false at 49151 (196604 / 3 =
        // 65534); null is never over.
        return string != null && string.length() * 4 / 3 >= 65535;
    }

    private static byte[] xorBytes(byte[] bytes, String key) {
        int looplen = bytes.length;
        int mar = key.length();
        int j = 0;
        for (int i = 0; i < looplen; i++) {
            if (j >= mar) {
                j = 0;
            }
            int xor = key.charAt(j);
            bytes[i] = (byte) (bytes[i] ^ xor);
            j++;
        }
        return bytes;
    }
}
