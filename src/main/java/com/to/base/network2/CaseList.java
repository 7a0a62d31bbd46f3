package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CaseList {
    public List<WithdrawOrder> cases;

    public static CaseList fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            CaseList info = new CaseList();
            info.cases = new ArrayList<>();
            // The payload is a top-level JSON array. Results are added without a null check, so
            // the list always has one entry per array element.
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                WithdrawOrder order = WithdrawOrder.fromJsonObject(jsonArray.optJSONObject(i));
                info.cases.add(order);
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
