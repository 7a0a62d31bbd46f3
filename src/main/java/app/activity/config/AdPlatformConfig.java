/*
 * Parses a remote JSON switch for one ad platform into a small holder. Empty input or malformed
 * JSON yields null, and a missing nested object leaves baiduConfig null.
 */
package app.activity.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程平台策略配置
 * <p>
 * {
 * "baidu": {
 * "isSwitchOn": 1
 * }
 * }
 *
 */
public class AdPlatformConfig {
    public BaiduConfig baiduConfig;

    public static AdPlatformConfig parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            AdPlatformConfig config = new AdPlatformConfig();
            config.baiduConfig = BaiduConfig.parse(obj.optJSONObject("baidu"));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class BaiduConfig {
        public boolean switchOn;

        private static BaiduConfig parse(JSONObject json) {
            if (json == null) return null;
            BaiduConfig config = new BaiduConfig();
            // Only the integer 1 turns the switch on. A missing key reads as 0, and any other
            // number counts as off.
            config.switchOn = json.optInt("isSwitchOn") == 1;
            return config;
        }
    }
}
