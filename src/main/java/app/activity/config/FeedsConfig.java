/*
 * Reads two feed ad IDs from JSON using literal keys. It returns null for empty input or malformed
 * JSON, and missing keys give empty strings.
 */
package app.activity.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告配置
 * <p>
 * {
 * "baiduFeedsId": "",
 * "lockerNativeAdSceneId": ""
 * }
 *
 */
public class FeedsConfig {
    public String baiduFeedsId;
    public String lockerSceneId;

    public static FeedsConfig parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            FeedsConfig config = new FeedsConfig();
            config.baiduFeedsId = obj.optString("baiduFeedsId");
            // The JSON key lockerNativeAdSceneId is stored in the field lockerSceneId.
            config.lockerSceneId = obj.optString("lockerNativeAdSceneId");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
