package com.anythink.core.common.config;

import org.json.JSONObject;

/**
 * The display settings of an offer's slot, from its "ctrl" JSON: the slot type (j: "1", "2", "3")
 * and its size (h, e.g. "320x50").
 */
public class AdSlotInfo extends AdBaseInfo {
    private int type;
    private String size;

    public static AdSlotInfo fromJson(String json) {
        AdSlotInfo info = new AdSlotInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.type = object.optInt("type");
            info.size = object.optString("size");
        } catch (Exception e) {
            // an empty or broken "ctrl" leaves the defaults
        }
        return info;
    }

    /** Slot type. */
    public int j() {
        return type;
    }

    /** Slot size. */
    public String h() {
        return size;
    }
}
