/*
 * Holds a WeChat-linked account record with a nested UserInfo and converts it to and from JSON
 * text. fromJson and toJson use the same keys. One of them, payUserRedpacketInfoBo, carries nested
 * JSON text: on the way in it goes to UserInfo.fromJson, and on the way out it comes from
 * UserInfo.toJsonString. getWechatInfo builds a smaller JSON holding only the four WeChat fields.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.internal.AppConfigLoader;

public class WechatUserInfo {
    private String appId;
    private String appUserId;
    private String sysUserId;
    private String wechatHeadImgurl;
    private String wechatNickname;
    private String wechatOpenId;
    private String wechatUnionId;
    private String createdDate;
    private String updatedDate;

    /**
     * Filled from the payUserRedpacketInfoBo key. When this field is null, toJson leaves that key
     * out.
     */
    private UserInfo payUserRedpacketInfo;

    public WechatUserInfo() {
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getWechatHeadImgurl() {
        return wechatHeadImgurl;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    /**
     * Sets seven fields. createdDate, updatedDate and payUserRedpacketInfo stay null, so toJson
     * omits them.
     */
    public WechatUserInfo(String appId, String appUserId, String sysUserId, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId) {
        this.appId = appId;
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.wechatHeadImgurl = wechatHeadImgurl;
        this.wechatNickname = wechatNickname;
        this.wechatOpenId = wechatOpenId;
        this.wechatUnionId = wechatUnionId;
    }

    public String getAppId() {
        return appId;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    /**
     * Fetches the user's account again (getSysUserInfo); UserInfoManager keeps the answer.
     */
    public void refresh() {
        // Only delegates to AppConfigLoader.loadSceneConfig and does not itself assign any field
        // of this object.
        AppConfigLoader.loadSceneConfig();
    }

    /**
     * The WeChat part of the user, as JSON, for the login history report.
     */
    public String getWechatInfo() {
        // Null fields drop out of the result because put with a null value removes the key. On a
        // JSONException this returns empty text, whereas toJson returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wechatOpenId", wechatOpenId);
            jsonObject.put("wechatUnionId", wechatUnionId);
            jsonObject.put("wechatNickname", wechatNickname);
            jsonObject.put("wechatHeadImgurl", wechatHeadImgurl);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public UserInfo getPayUserRedpacketInfo() {
        return payUserRedpacketInfo;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }


    /**
     * Returns null for null or empty text and for text that is not a JSON object. After a
     * successful parse no string field is null, since a missing key gives empty text.
     */
    public static WechatUserInfo fromJson(String inString) {
        if (TextUtils.isEmpty(inString)) {
            return null;
        }
        try {
            WechatUserInfo wechatUserInfo = new WechatUserInfo();
            JSONObject jsonObject = new JSONObject(inString);
            wechatUserInfo.setAppId(jsonObject.optString("appId"));
            wechatUserInfo.setAppUserId(jsonObject.optString("appUserId"));
            wechatUserInfo.setSysUserId(jsonObject.optString("sysUserId"));
            wechatUserInfo.setWechatHeadImgurl(jsonObject.optString("wechatHeadImgurl"));
            wechatUserInfo.setWechatNickname(jsonObject.optString("wechatNickname"));
            wechatUserInfo.setWechatOpenId(jsonObject.optString("wechatOpenId"));
            wechatUserInfo.setWechatUnionId(jsonObject.optString("wechatUnionId"));
            wechatUserInfo.setCreatedDate(jsonObject.optString("createdDate"));
            wechatUserInfo.setUpdatedDate(jsonObject.optString("updatedDate"));
            // optString turns a nested object into its JSON text, so the key may hold either an
            // object or a string of JSON. Both reach UserInfo.fromJson as text.
            wechatUserInfo.setPayUserRedpacketInfo(UserInfo.fromJson(jsonObject.optString("payUserRedpacketInfoBo")));
            return wechatUserInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same keys that fromJson reads. A null field is left out here and comes back as
     * empty text after fromJson.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("appUserId", appUserId);
            jsonObject.put("sysUserId", sysUserId);
            jsonObject.put("wechatHeadImgurl", wechatHeadImgurl);
            jsonObject.put("wechatNickname", wechatNickname);
            jsonObject.put("wechatOpenId", wechatOpenId);
            jsonObject.put("wechatUnionId", wechatUnionId);
            jsonObject.put("createdDate", createdDate);
            jsonObject.put("updatedDate", updatedDate);
            // The nested info is stored as a JSON string, and fromJson's optString reads it back
            // as the same text.
            jsonObject.put("payUserRedpacketInfoBo", payUserRedpacketInfo == null ? null : payUserRedpacketInfo.toJsonString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setPayUserRedpacketInfo(UserInfo payUserRedpacketInfo) {
        this.payUserRedpacketInfo = payUserRedpacketInfo;
    }
}
