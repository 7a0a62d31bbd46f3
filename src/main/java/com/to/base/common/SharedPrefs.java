/*
 * Wraps Android SharedPreferences with typed getters that fill in fixed defaults, and with two
 * kinds of setters: put methods call apply, which writes asynchronously and returns nothing, and
 * commit methods call commit, which writes synchronously and returns whether it succeeded.
 * getInstance resolves a preferences file by name through the application held by
 * ActivityStackManager. It caches that file in a static map of soft references and returns a new
 * wrapper on every call.
 */
package com.to.base.common;

import android.app.Service;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.activity.ActivityStackManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 默认不是线程安全的，使用前注意与apply()和commit()的区别
 */
public class SharedPrefs {
    private SharedPreferences prefs;
    /**
     * Maps file name to a soft reference; a cleared reference stays in the map until getInstance
     * reloads the file and replaces the entry.
     */
    private static Map<String, SoftReference<SharedPreferences>> cache = new HashMap<String, SoftReference<SharedPreferences>>();

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Skips the cache and opens the file in multi-process mode.
     */
    public static SharedPreferences getMultiProcessPreferences(String name) {
        return ActivityStackManager.getApplication().getSharedPreferences(name, Service.MODE_MULTI_PROCESS);
    }

    public static SharedPrefs getInstance(String name) {
        SharedPreferences prefs = null;
        if (cache.containsKey(name)) {
            // get() returns null once the collector has cleared the reference, which sends control
            // to the reload below.
            prefs = cache.get(name).get();
        }
        if (null == prefs) {
            prefs = ActivityStackManager.getApplication().getSharedPreferences(name, Service.MODE_PRIVATE);
            cache.put(name, new SoftReference<SharedPreferences>(prefs));
        }
        // Wrappers made for the same name share one SharedPreferences object while it stays
        // cached.
        return new SharedPrefs(prefs);
    }

    public String getString(String key) {
        return this.prefs.getString(key, null);
    }

    public long getLong(String key) {
        // A missing key reads as -1, as in getInt and getFloat, so a stored -1 looks the same as
        // an absent value.
        return this.prefs.getLong(key, -1);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public void increment(String key) {
        // A missing key counts as 0, so the first call stores 1; a stored 4 becomes 5, written
        // with apply.
        int val = getIntOrDefault(key, 0) + 1;
        putInt(key, val);
    }

    public Editor edit() {
        // Each call returns a new Editor, so every put or commit method is its own single-key
        // edit.
        return prefs.edit();
    }

    public void putFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    public boolean commitBoolean(String key, boolean value) {
        Editor editor = edit();
        return editor.putBoolean(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /**
     * remove specified keys
     *
     * @param keys keys to remove
     */
    public void removeKeys(String... keys) {
        // Null or empty varargs create no editor and write nothing.
        if (null != keys && keys.length > 0) {
            Editor editor = edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    public boolean commitInt(String key, int value) {
        return edit().putInt(key, value).commit();
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public boolean commitLong(String key, long value) {
        return edit().putLong(key, value).commit();
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public boolean commitString(String key, String value) {
        return edit().putString(key, value).commit();
    }

    /**
     * 注意：采用apply后没有返回值，可能会有数据丢失，请确保数据的一致性请采用commitString函数或添加同步机制
     *
     * @param key   key
     * @param value value
     */
    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return this.prefs.getInt(key, -1);
    }

    public boolean commitFloat(String key, float value) {
        return edit().putFloat(key, value).commit();
    }

    /**
     * Removes keys like removeKeys but writes synchronously; the commit result is not returned.
     */
    public void commitRemoveKeys(String... keys) {
        if (null != keys && keys.length > 0) {
            Editor editor = edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    public void clear() {
        // Removes every key in this file and writes synchronously.
        edit().clear().commit();
    }

    public String getStringOrDefault(String key, String defaultVal) {
        return this.prefs.getString(key, defaultVal);
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public float getFloat(String key) {
        return this.prefs.getFloat(key, -1);
    }

    public long getLongOrDefault(String key, long defaultVal) {
        return this.prefs.getLong(key, defaultVal);
    }

}
