/*
 * Parses the app's server-side settings reply into a read-only object made of string ids and texts
 * plus three feature switches. Only fromJson fills the fields, reading each key under the same
 * name. A key renamed on either side therefore yields a default value, not an error.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings on the server (getPayAppConfigInfo): WeChat ids, agreement texts, the
 * service-suspension notice and the permission switches.
 */
public class MerchantProfile {
    private String wxAppId;
    private String wxAppKey;
    private String serviceAgreementUrl;
    private String privacyAgreementUrl;
    private String agreementIntro;
    private String noticeText;
    private boolean noticeEnabled;
    private boolean locationEnabled;
    private boolean multiRequest;

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getAgreementIntro() {
        return agreementIntro;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isMultiRequest() {
        return multiRequest;
    }

    /**
     * Returns null for empty or malformed input.
     */
    public static MerchantProfile fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only a reply that is not a JSON object fails here; missing or mistyped keys never
            // throw, because every read below uses an opt method.
            JSONObject object = new JSONObject(json);
            MerchantProfile profile = new MerchantProfile();
            // optString returns an empty string for a missing key, so absent ids and texts come
            // back as "" rather than null.
            profile.wxAppId = object.optString("wxAppId");
            profile.wxAppKey = object.optString("wxAppKey");
            profile.serviceAgreementUrl = object.optString("serviceAgreementUrl");
            profile.privacyAgreementUrl = object.optString("privacyAgreementUrl");
            profile.agreementIntro = object.optString("agreementIntro");
            profile.noticeText = object.optString("noticeText");
            // optBoolean accepts true or false, or the strings "true" and "false"; any other or
            // absent value gives false, so all three switches default to off.
            profile.noticeEnabled = object.optBoolean("noticeEnabled");
            profile.locationEnabled = object.optBoolean("locationEnabled");
            profile.multiRequest = object.optBoolean("multiRequest");
            return profile;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
