/*
 * Parses the JSON reply with temporary upload credentials into a read-only object: two times in
 * seconds plus a nested CosSign holding a secret id, a key and a session token. Only fromJson
 * fills the fields, and it writes the nested object directly into CosSign's private fields.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Temporary upload credentials from getCosSign; start and expiry times are in seconds.
 */
public class CosCredentialInfo {
    private CosSign cosSignBo;
    private long startTime;
    private long expiredTime;

    public CosSign getCosSignBo() {
        return cosSignBo;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Returns null for empty or malformed input.
     */
    public static CosCredentialInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            CosCredentialInfo info = new CosCredentialInfo();
            // optLong gives 0 when a time is absent or not a number, so a missing expiry reads as
            // 0 rather than failing the parse.
            info.startTime = object.optLong("startTime");
            info.expiredTime = object.optLong("expiredTime");
            // Without a cosSignBo object the credentials still parse, but getCosSignBo then
            // returns null. Keys missing inside that object become empty strings.
            JSONObject sign = object.optJSONObject("cosSignBo");
            if (sign != null) {
                info.cosSignBo = new CosSign();
                info.cosSignBo.secretId = sign.optString("secretId");
                info.cosSignBo.secretKey = sign.optString("secretKey");
                info.cosSignBo.sessionToken = sign.optString("sessionToken");
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class CosSign {
        private String secretId;
        private String secretKey;
        private String sessionToken;

        public String getSecretId() {
            return secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }
}
