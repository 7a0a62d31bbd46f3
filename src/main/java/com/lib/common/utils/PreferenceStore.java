/*
 * Typed wrapper around a named SharedPreferences file of the BaseApplication instance. open()
 * reuses a SharedPreferences found in a static cache of soft references and only reloads it after
 * the reference has been cleared. Writers come in pairs: the Sync variants use commit, which
 * blocks and returns whether the write succeeded, and the methods ending in 2, remove and
 * increment use apply, which returns at once and writes in the background. Getters without a
 * default return false, -1 or null for missing keys.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    private SharedPreferences prefs;
    /**
     * Holds each file's SharedPreferences only softly, so the garbage collector may drop it under
     * memory pressure, after which open reloads it.
     */
    private static Map<String, SoftReference<SharedPreferences>> sCache = new HashMap<>();

    private PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SharedPreferences getRaw() {
        return prefs;
    }

    /**
     * Skips the cache and opens the file with MODE_MULTI_PROCESS instead of MODE_PRIVATE.
     */
    public static SharedPreferences getPreferences(String fileName) {
        return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
    }

    public static PreferenceStore open(String fileName) {
        SharedPreferences prefs = null;
        if (sCache.containsKey(fileName)) {
            // A cleared soft reference returns null here, which falls into the reload below.
            prefs = sCache.get(fileName).get();
        }
        if (prefs == null) {
            prefs = BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            sCache.put(fileName, new SoftReference<>(prefs));
        }
        return new PreferenceStore(prefs);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean putBooleanSync(String key, boolean value) {
        return edit().putBoolean(key, value).commit();
    }

    public void putBoolean2(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key returns -1, so a stored -1 cannot be told apart from no value.
        return prefs.getInt(key, -1);
    }

    public int getIntWithDefault(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean putIntSync(String key, int value) {
        return edit().putInt(key, value).commit();
    }

    public void putInt2(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    public long getLongWithDefault(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean putLongSync(String key, long value) {
        return edit().putLong(key, value).commit();
    }

    public void putLong2(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, -1);
    }

    public boolean putFloatSync(String key, float value) {
        return edit().putFloat(key, value).commit();
    }

    public void putFloat2(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean putStringSync(String key, String value) {
        return edit().putString(key, value).commit();
    }

    public void putString2(String key, String value) {
        edit().putString(key, value).apply();
    }

    /**
     * Removes all given keys in one editor and a single commit. Null or empty input does nothing.
     */
    public void removeSync(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor edit = edit();
            for (String key : keys) {
                edit.remove(key);
            }
            edit.commit();
        }
    }

    public void remove(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor edit = edit();
            for (String key : keys) {
                edit.remove(key);
            }
            // Same batch removal as removeSync but with apply, so it returns before the data is on
            // disk.
            edit.apply();
        }
    }

    public void clear2() {
        edit().clear().commit();
    }

    /**
     * A missing key counts as 0, so the first call stores 1. The new value is written with apply.
     */
    public void increment(String name) {
        int n = getIntWithDefault(name, 0);
        putInt2(name, n + 1);
    }
}
