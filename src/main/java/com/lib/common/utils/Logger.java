package com.lib.common.utils;

import android.util.Log;

/**
 * Log helper of the common library. The first argument is the tag; the rest are joined with " # ".
 * A call with one argument logs it under the default tag.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Cleaner";
    private static final String SEPARATOR = " # ";

    public static void d(Object... objects) {
        log(Log.DEBUG, objects);
    }

    public static void i(Object... objects) {
        log(Log.INFO, objects);
    }

    public static void e(Object... objects) {
        log(Log.ERROR, objects);
    }

    private static void log(int priority, Object... objects) {
        if (objects == null || objects.length == 0) {
            return;
        }
        String tag = objects.length == 1 ? DEFAULT_TAG : String.valueOf(objects[0]);
        StringBuilder msg = new StringBuilder();
        for (int i = objects.length == 1 ? 0 : 1; i < objects.length; i++) {
            if (msg.length() > 0) {
                msg.append(SEPARATOR);
            }
            msg.append(objects[i]);
        }
        Log.println(priority, tag, msg.toString());
    }
}
