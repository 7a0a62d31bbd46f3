/*
 * Parses a top-level JSON array string into a list of WithdrawOrder, one entry per element. Empty
 * input, or text that is not a JSON array, gives null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WithdrawOrderList {
    public List<WithdrawOrder> orders;

    public static WithdrawOrderList fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            WithdrawOrderList info = new WithdrawOrderList();
            info.orders = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for a non-object element. Whatever fromJsonObject
                // returns is added without a null check, so the list's size always equals the
                // array's length.
                WithdrawOrder order = WithdrawOrder.fromJsonObject(jsonArray.optJSONObject(i));
                info.orders.add(order);
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
