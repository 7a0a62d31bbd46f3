package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Withdraw tiers: the reply is a JSON array of tier objects.
 */
public class WithdrawConfigList {
    public List<WithdrawConfigBean> withdrawConfigs;

    /**
     * Returns null for empty or malformed input; elements that are not objects are skipped.
     */
    public static WithdrawConfigList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            WithdrawConfigList list = new WithdrawConfigList();
            list.withdrawConfigs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                WithdrawConfigBean bean = WithdrawConfigBean.fromJson(array.optJSONObject(i));
                if (bean != null) {
                    list.withdrawConfigs.add(bean);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
