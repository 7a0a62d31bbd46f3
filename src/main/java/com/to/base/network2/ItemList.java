/*
 * Parses a JSON array string into a list of DailyRewardItem, returning null for empty input or
 * malformed JSON.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemList {

    public List<DailyRewardItem> items;

    public static ItemList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ItemList undecodable = null;
        try {
            undecodable = new ItemList();
            undecodable.items = new ArrayList<>();

            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject yields null for elements that are not objects; that null goes to
                // DailyRewardItem.fromJson, and its result, whatever it is, is added.
                DailyRewardItem item = DailyRewardItem.fromJson(data.optJSONObject(i));
                undecodable.items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            undecodable = null;
        }

        return undecodable;
    }

}
