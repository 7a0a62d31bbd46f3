/*
 * Parses check-in status from a JSON string: a today flag read from the key "toadyIsCheckIn" and a
 * list of LotteryCheckInDay entries sorted by day, ascending. Empty input or malformed JSON gives
 * null, while a missing "checkInConfigList" gives an empty list rather than null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInInfo {
    public boolean todayCheckedIn;
    public List<LotteryCheckInDay> checkInConfigs;

    public static CheckInInfo fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            CheckInInfo answerInfo = new CheckInInfo();
            answerInfo.checkInConfigs = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(str);
            answerInfo.todayCheckedIn = jsonObject.optBoolean("toadyIsCheckIn");
            JSONArray array = jsonObject.optJSONArray("checkInConfigList");
            for (int i = 0; array != null && i < array.length(); i++) {
                // Entries for which fromJsonObject returns null are skipped, so the list can be
                // shorter than the array.
                LotteryCheckInDay config = LotteryCheckInDay.fromJsonObject(array.optJSONObject(i));
                if (null != config) {
                    answerInfo.checkInConfigs.add(config);
                }
            }
            Collections.sort(answerInfo.checkInConfigs, new Comparator<LotteryCheckInDay>() {
                @Override
                public int compare(LotteryCheckInDay o1, LotteryCheckInDay o2) {
                    // Example: days 3, 1, 2 come out as 1, 2, 3. Collections.sort is stable, so
                    // entries with equal days keep their array order.
                    return o1.getDay() - o2.getDay();
                }
            });
            return answerInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
