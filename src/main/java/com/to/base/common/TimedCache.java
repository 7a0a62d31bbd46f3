/*
 * Keeps values in the "ToDaySPUtils" SharedPrefs store, each wrapped in JSON with the time it was
 * written. Values are handed back only on the same day, as judged by DateUtil.isSameDayMillis;
 * otherwise the reader gets null or the caller's default. The typed getters cast whatever JSON
 * value was stored.
 */
package com.to.base.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedCache {
    public static final String spName = "ToDaySPUtils";

    /**
     * Both writers stamp the current time; only commitTimed returns the store's result.
     */
    public static <T> boolean commitTimed(String key, T value) {
        SharedPrefs sp = SharedPrefs.getInstance(spName);
        return sp.commitString(key, toTimedJson(System.currentTimeMillis(), value));
    }

    public static <T> void putTimed(String key, T value) {
        SharedPrefs sp = SharedPrefs.getInstance(spName);
        sp.putString(key, toTimedJson(System.currentTimeMillis(), value));
    }

    private static  <T>String toTimedJson(long time, T value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", time);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

       return jsonObject.toString();
    }

    /**
     * Returns null when the entry is missing, empty, unparsable or from another day. The unchecked
     * cast means the stored JSON type must match what the caller assigns: a number read through
     * getTimedString throws ClassCastException at the assignment.
     */
    public static <T> T getTimed(String key) {
        SharedPrefs sp = SharedPrefs.getInstance(spName);
        String json = sp.getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // An entry with no "time" reads as 0.
                long time = jsonObject.optLong("time");
                Object value = jsonObject.opt("value");
                long now = System.currentTimeMillis();
                if (DateUtil.isSameDayMillis(time, now)) {
                    return (T) value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static String getTimedString(String key, String defaultV) {
        String value = getTimed(key);
        if (value == null) return defaultV;
        return value;
    }

    public static boolean getTimedBoolean(String key, boolean defaultV) {
        Boolean value = getTimed(key);
        if (value == null) return defaultV;
        return value;
    }

    public static int getTimedInt(String key, int defaultV) {
        // An int stored by putTimed comes back as Integer and unboxes here; a long-sized number
        // would not.
        Integer value = getTimed(key);
        if (value == null) return defaultV;
        return value;
    }


}
