package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's activity of one kind: on how many days it was reported, and today's value.
 */
public class ActiveDayRecord {
    private int activeDayCount;
    private int value;

    public int getActiveDayCount() {
        return activeDayCount;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for empty or malformed input.
     */
    public static ActiveDayRecord fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ActiveDayRecord record = new ActiveDayRecord();
            record.activeDayCount = object.optInt("activeDayCount");
            record.value = object.optInt("value");
            return record;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
