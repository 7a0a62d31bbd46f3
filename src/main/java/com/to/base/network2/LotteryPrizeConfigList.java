package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The prizes of a lottery wheel, in wheel order: the reply is a JSON array of prize objects.
 */
public class LotteryPrizeConfigList {
    public List<LotteryPrizeConfigBean> prizeConfigs;

    /**
     * Returns null for empty or malformed input; elements that are not objects are skipped.
     */
    public static LotteryPrizeConfigList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            LotteryPrizeConfigList list = new LotteryPrizeConfigList();
            list.prizeConfigs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                LotteryPrizeConfigBean bean = LotteryPrizeConfigBean.fromJson(array.optJSONObject(i));
                if (bean != null) {
                    list.prizeConfigs.add(bean);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
