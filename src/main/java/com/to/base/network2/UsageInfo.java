package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The external reward guide setting of the client config; it is kept as sent.
 */
public class UsageInfo {
    public JSONObject values;

    /**
     * Returns null for empty or malformed input.
     */
    public static UsageInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            UsageInfo info = new UsageInfo();
            info.values = new JSONObject(json);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
