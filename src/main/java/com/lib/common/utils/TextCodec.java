package com.lib.common.utils;

import android.util.Base64;

/**
 * Text form of bytes (Base64, no line breaks) for stored fields and keys.
 */
public class TextCodec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
