/*
 * Reads and writes single values in named private SharedPreferences files, with one helper per
 * value type plus removal of a key and clearing of a whole file. Each method first checks the
 * context for null and wraps the preference access in a try block that catches both exceptions and
 * errors, so a failed read falls back to a value and a failed write is silently dropped. Writes go
 * through apply, so they are committed asynchronously and the method returns before the data
 * reaches storage.
 */
package com.anythink.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsHelper {

    public static int getInt2(Context context, String preName, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            // If the key holds a value of another type, getInt throws ClassCastException, and the
            // catch turns that into defValue.
            return context.getSharedPreferences(preName, Context.MODE_PRIVATE).getInt(key, defValue);
        } catch (Exception | Error e) {
            return defValue;
        }
    }

    private static void clearPrefs(Context context, String preName) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preName, Context.MODE_PRIVATE).edit();
            // clear removes every key in the named file, including keys written by other code.
            editor.clear().apply();
        } catch (Exception | Error e) {
        }
    }

    public static String getString2(Context context, String preName, String key, String defValue) {

        if (context == null) {
            return null;
        }

        try {
            return context.getSharedPreferences(preName, Context.MODE_PRIVATE).getString(key, defValue);
        } catch (Exception | Error e) {
            return defValue;
        }
    }

    public static void removePref(Context context, String preName, String key) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preName, Context.MODE_PRIVATE).edit();
            // Removing a key that is absent leaves the file unchanged.
            editor.remove(key).apply();
        } catch (Exception | Error e) {
        }
    }

    public static void putLong(Context context, String preName, String key, long value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preName, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception | Error e) {
        }
    }

    public static void putString(Context context, String preName, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preName, Context.MODE_PRIVATE).edit();
            // String.valueOf turns a null value into the four-character text "null", so null is
            // stored as that text rather than clearing the key.
            editor.putString(key, String.valueOf(value));
            editor.apply();
        } catch (Exception | Error e) {
        }
    }

    public static void putInt(Context context, String preName, String key, int value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preName, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception | Error e) {
        }
    }

    public static Long getLong2(Context context, String preName, String key, Long defValue) {
        if (context == null) {
            return 0L;
        }
        try {
            return context.getSharedPreferences(preName, Context.MODE_PRIVATE).getLong(key, defValue);
        } catch (Error | Exception e) {
            return defValue;
        }
    }
}
