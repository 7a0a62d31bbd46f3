package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lottery chances of today: the draws left now, the daily number of chances an ad can add, and
 * how many of those are still left.
 */
public class DailyLimitInfo {
    private int curTotalCount;
    private int limitCount;
    private int restLimitCount;

    public int getCurTotalCount() {
        return curTotalCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getRestLimitCount() {
        return restLimitCount;
    }

    /**
     * Returns null for empty or malformed input.
     */
    public static DailyLimitInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            DailyLimitInfo info = new DailyLimitInfo();
            info.curTotalCount = object.optInt("curTotalCount");
            info.limitCount = object.optInt("limitCount");
            info.restLimitCount = object.optInt("restLimitCount");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
