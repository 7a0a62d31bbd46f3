package com.anythink.core.common.config;

import org.json.JSONObject;

/**
 * The tracking settings of an offer, from its "tk" JSON: the URLs to call on impression and click.
 */
public class AdTemplateInfo extends AdBaseInfo {
    private String impressionUrl;
    private String clickUrl;

    public static AdTemplateInfo fromJson(String json) {
        AdTemplateInfo info = new AdTemplateInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.impressionUrl = object.optString("imp");
            info.clickUrl = object.optString("click");
        } catch (Exception e) {
            // an empty or broken "tk" leaves no URLs
        }
        return info;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
