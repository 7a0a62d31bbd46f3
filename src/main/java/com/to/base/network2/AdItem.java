/*
 * Holds one ad-placement record parsed from a JSON object and picks which of its two ad ids
 * applies to the current install. fromJson fills every field with optString, so a missing key
 * becomes an empty string rather than null. getEffectiveAdsId builds on that, using
 * TextUtils.isEmpty checks before it asks SdkInitState about the install.
 */
package com.to.base.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.sdk.internal.SdkInitState;

public class AdItem {
    private String id;  // 主键 id
    private String adsPlatform;  // 广告平台
    private String newUserAdsId;  // 新用户广告 id
    private String oldUserAdsId;  // 老用户广告 id
    private String b1;
    private String b2;
    private String b3;
    private String b4;
    private String b5;
    private String extra;  // 额外参数

    public String getB3() {
        return b3;
    }

    public String getB2() {
        return b2;
    }

    public String getB1() {
        return b1;
    }

    public String getB5() {
        return b5;
    }

    /**
     * 是否开启渠道，平台为 1 或 4 时开启
     */
    public boolean isEnabled() {
        // The comparison is on the exact string, so values such as " 1" or "01" count as disabled.
        return  "1".equals(adsPlatform) || "4".equals(adsPlatform);
    }

    public String getB4() {
        return b4;
    }

    public String getId() {
        return id;
    }

    public String getAdsPlatform() {
        return adsPlatform;
    }

    public String getOldUserAdsId() {
        return oldUserAdsId;
    }

    public String getNewUserAdsId() {
        return newUserAdsId;
    }

    /**
     * Prefers whichever id is present, and only when both are non-empty does the install state
     * decide. Example: newUserAdsId "" and oldUserAdsId "x" gives "x" whatever isNewInstall
     * returns, and two empty ids give the empty old id.
     */
    public String getEffectiveAdsId() {
        if (TextUtils.isEmpty(newUserAdsId)) { // 没有新人广告 id,返回老人广告id
            return oldUserAdsId;
        }

        if (TextUtils.isEmpty(oldUserAdsId)) {//没有老人广告id，返回新人广告id
            return newUserAdsId;
        }

        return SdkInitState.isNewInstall() ? newUserAdsId : oldUserAdsId;
    }

    @NonNull
    @Override
    public String toString() {
        // Values are joined without quotes, so the result cannot be parsed back as JSON.
        return "{" +
                "id:" + id +
                ",adsPlatform:" + adsPlatform +
                ",newUserAdsId:" + newUserAdsId +
                ",oldUserAdsId:" + oldUserAdsId +
                ",b1:" + b1 +
                ",b2:" + b2 +
                ",b3:" + b3 +
                ",b4:" + b4 +
                ",b5:" + b5 +
                ",extra:" + extra +
                '}';
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Null input gives null. Every key is read with optString, so a missing key such as "b3"
     * becomes "" and no getter of a parsed item returns null.
     */
    public static AdItem fromJson(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        AdItem adItem = new AdItem();
        adItem.id = obj.optString("id");
        adItem.adsPlatform = obj.optString("adsPlatform");
        adItem.newUserAdsId = obj.optString("newUserAdsId");
        adItem.oldUserAdsId = obj.optString("oldUserAdsId");
        adItem.b1 = obj.optString("b1");
        adItem.b2 = obj.optString("b2");
        adItem.b3 = obj.optString("b3");
        adItem.b4 = obj.optString("b4");
        adItem.b5 = obj.optString("b5");
        adItem.extra = obj.optString("extra");
        return adItem;
    }
}
