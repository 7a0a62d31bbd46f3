package com.to.base.common;

/**
 * Reader of the SDK's hidden strings. The hidden texts are not part of this build: nothing is
 * decoded, each value is handed back as it is given.
 */
public class CryptUtils {

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
