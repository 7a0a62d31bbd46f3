/*
 * Parses a pair of progress values, current and target, from a JSON string. An empty string or
 * malformed JSON gives null, and the setters let callers update the values afterwards.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInfo {
    private double targetProgressValue;
    private double curProgressValue;

    public double getTargetProgressValue() {
        return targetProgressValue;
    }

    public double getCurProgressValue() {
        return curProgressValue;
    }

    public void setTargetProgressValue(double targetProgressValue) {
        this.targetProgressValue = targetProgressValue;
    }

    public void setCurProgressValue(double curProgressValue) {
        this.curProgressValue = curProgressValue;
    }

    public static ProgressInfo fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            ProgressInfo progress = new ProgressInfo();
            // optDouble returns NaN for a missing or non-numeric key. For example,
            // {"curProgressValue":3} gives a target of NaN, and any ratio computed from it is NaN
            // too.
            progress.curProgressValue = jsonObject.optDouble("curProgressValue");
            progress.targetProgressValue = jsonObject.optDouble("targetProgressValue");
            return progress;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
