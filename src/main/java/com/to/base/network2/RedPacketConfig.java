/*
 * Holds a red-packet configuration parsed from a JSON string: a gap in seconds, five integer
 * slots, text, a probability and the current sequence number. fromJson fills it through the
 * setters; optInt turns each missing or non-numeric number into 0. An empty string or malformed
 * JSON gives null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfig {
    private int gapSeconds;
    private int once;
    private int two;
    private int three;
    private int four;
    private int five;
    private String documents;
    private int probability;
    private int currentRedPacketSeq;

    public int getGapSeconds() {
        // Only negative values fall back to 60, and a missing "gap" parses as 0 and is returned as
        // 0. Example: -5 gives 60, 0 gives 0 and 30 gives 30.
        return gapSeconds < 0 ? 60 : gapSeconds;
    }

    public int getFour() {
        return four;
    }

    public int getFive() {
        return five;
    }

    public int getProbability() {
        return probability;
    }

    public int getOnce() {
        return once;
    }

    public int getTwo() {
        return two;
    }

    public String getDocuments() {
        return documents;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public int getThree() {
        return three;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public void setGapSeconds(int gapSeconds) {
        this.gapSeconds = gapSeconds;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public static RedPacketConfig fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            RedPacketConfig config = new RedPacketConfig();
            config.setCurrentRedPacketSeq(jsonObject.optInt("currentRedPacketSeq"));
            // optString gives "" when "documents" is missing.
            config.setDocuments(jsonObject.optString("documents"));
            config.setFive(jsonObject.optInt("five"));
            config.setFour(jsonObject.optInt("four"));
            // The JSON key is "gap", not the field name.
            config.setGapSeconds(jsonObject.optInt("gap"));
            config.setOnce(jsonObject.optInt("once"));
            config.setProbability(jsonObject.optInt("probability"));
            // Filled from the key "there". Only that spelling is read, so any other key leaves
            // three at 0.
            config.setThree(jsonObject.optInt("there"));
            config.setTwo(jsonObject.optInt("two"));
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }
}
