/*
 * Formats times as local calendar days, using the default time zone and locale.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The day of a time in milliseconds, e.g. "2024-05-01". */
    public static String formatDate(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }
}
