/*
 * Guesses a video container type from the first three bytes of a file. readFileHeaderHex reads
 * those bytes and bytesToHex turns them into a hex string. getVideoType looks that string up in
 * the static signatureToExt table, and isVideo reports whether the lookup found anything.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileTypeUtils {

    //序列表
    private final static HashMap<String, String> signatureToExt = new HashMap<>();

    /**
     * 初始化文件头映射表
     */
    static {
        signatureToExt.put("2E524D", "rmvb");
        signatureToExt.put("464C56", "flv");
        signatureToExt.put("000001", "mpg");
        signatureToExt.put("000000", "mp4");
        signatureToExt.put("3026B2", "wmv");
        signatureToExt.put("524946", "wav");
        signatureToExt.put("6d6f6f", "mov");

    }

    public static boolean isVideo(String filePath) {
        String videoType = getVideoType(filePath);
        if (!TextUtils.isEmpty(videoType)) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when the header string has no entry, and that includes the "null" text returned
     * for missing or short files.
     */
    public static String getVideoType(String filePath) {
        String fileType = readFileHeaderHex(filePath);
        if (signatureToExt.containsKey(fileType)) {
            return signatureToExt.get(fileType);
        }
        return null;
    }

    /**
     * 获取文件头信息：3个字节
     *
     * @param filePath
     * @return
     */
    public static String readFileHeaderHex(String filePath) {
        File file = new File(filePath);
        // Files that are missing or shorter than four bytes return the literal text "null" instead
        // of a header.
        if (file.exists() && file.length() >= 4) {
            String type = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[3];
                fis.read(buffer, 0, buffer.length);
                // The three bytes become six hex characters; if opening or reading throws, type
                // stays null.
                type = bytesToHex(buffer);
            } catch (Exception e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }

            return type;
        }

        return "null";
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        if (null != bytes && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking turns a signed byte into 0 to 255: byte -1 becomes 255, which is written
                // as "FF".
                int value = bytes[i] & 0xFF;
                String hexStr = Integer.toHexString(value).toUpperCase();
                if (hexStr.length() < 2) {
                    // Pads single-digit values, so 0x0A becomes "0A" and each byte always gives
                    // two characters.
                    buf.append(0);
                }
                buf.append(hexStr);
            }
        } else {
            return null;
        }
        return buf.toString();
    }
}
