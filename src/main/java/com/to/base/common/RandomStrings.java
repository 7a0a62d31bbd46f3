/*
 * Builds a string of len characters, each picked by java.util.Random from 62 digits and ASCII
 * letters; a len of zero or less returns an empty string.
 */
package com.to.base.common;

import java.util.Random;

public class RandomStrings {

    public static String randomString(int len) {
        int number;
        char code;
        Random random = new Random();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            number = random.nextInt(CODES.length());
            code = CODES.charAt(number);
            sb.append(code);
        }
        return sb.toString();
    }

    private static final String CODES = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";

}
