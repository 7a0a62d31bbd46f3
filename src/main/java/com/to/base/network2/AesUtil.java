package com.to.base.network2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text, as the server protocol carries its encrypted fields. The
 * key and IV strings are taken as UTF-8 bytes, cut or zero-padded to 16 bytes.
 */
public final class AesUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String plain, String key, String iv) throws Exception {
        Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Returns "" for empty data and null when the data cannot be decrypted with this key and IV.
     */
    public static String decrypt(String data, String key, String iv) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = newCipher(Cipher.DECRYPT_MODE, key, iv);
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher newCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(toBlock(key), "AES"), new IvParameterSpec(toBlock(iv)));
        return cipher;
    }

    private static byte[] toBlock(String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(bytes, 16);
    }
}
