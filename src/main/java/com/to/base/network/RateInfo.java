/*
 * Holds a rating event's type, scene, operation and optional extra text, set through the nested
 * Builder and rendered as a JSONObject by toJson.
 */
package com.to.base.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RateInfo {
    private String rateType;
    private String rateScene;
    private String operationType;
    private String extra;

    public JSONObject toJson() {
        JSONObject js = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset builder fields do not
            // appear in the output.
            js.put("rateScene", rateScene);
            js.put("rateType", rateType);
            js.put("operationType", operationType);
            // The extra is written under "extra_s1", and only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(extra)) {
                js.put("extra_s1", extra);
            }
        } catch (JSONException e) {
            // On a JSONException the keys added so far are still returned.
            e.printStackTrace();
        }
        return js;
    }

    /**
     * Fields are copied when build runs, so later builder calls do not change an already built
     * RateInfo.
     */
    private RateInfo(Builder builder) {
        this.rateScene = builder.rateScene;
        this.rateType = builder.rateType;
        this.operationType = builder.operationType;
        this.extra = builder.extra;
    }

    /**
     * Each setter returns the same builder for chaining; build may be called again to make
     * separate objects.
     */
    public static class Builder {
        String rateType;
        String rateScene;
        String operationType;
        String extra;

        public Builder rateType(String rateType) {
            this.rateType = rateType;
            return this;
        }

        public Builder rateScene(String rateScene) {
            this.rateScene = rateScene;
            return this;
        }

        public Builder operationType(String operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public RateInfo build() {
            return new RateInfo(this);
        }
    }
}
