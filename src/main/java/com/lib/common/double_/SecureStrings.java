/*
 * Static entry points that hand each string, together with the shared static key, to one cipher
 * instance for encrypting, decrypting or checking its size.
 */
package com.lib.common.double_;

public final class SecureStrings {
    private final static XorStringCipher CIPHER = new XorStringCipher();

    public static String key = "CIPHER_KEY_PLACEHOLDER";
    public SecureStrings() {
    }

    public static final boolean isOverLimit(String string) {
        return CIPHER.isOverLimit(string, key);
    }

    public static final String encrypt(String string) {
        return CIPHER.encrypt(string, key);
    }

    public static final String decrypt(String string) {
        return CIPHER.decrypt(string, key);
    }
}
