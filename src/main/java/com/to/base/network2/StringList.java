/*
 * Parses a JSON array string into a list of strings, returning null for empty input or malformed
 * JSON.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StringList {


    public List<String> values = new ArrayList<>();

    public static StringList fromJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        StringList undecodable = null;
        try {
            undecodable = new StringList();

            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                // optString converts each element to its string form, so numbers and nested arrays
                // or objects are kept as text rather than rejected.
                undecodable.values.add(data.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            undecodable = null;
        }

        return undecodable;
    }

}
