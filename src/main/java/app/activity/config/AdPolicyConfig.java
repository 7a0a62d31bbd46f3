/*
 * Turns a remote policy JSON into a package list, two URLs and three on/off flags, and returns
 * null for empty input or unparsable JSON. Each key name is produced by CryptUtils.decrypt.
 */
package app.activity.config;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CryptUtils;

/**
 * 远程广告策略配置
 */
public class AdPolicyConfig {
    public List<String> blockedPackages;
    public String targetUrl;
    public String iconUrl;
    public boolean closeOnClick;
    public boolean autoRefresh;
    public boolean preload;

    public static AdPolicyConfig parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            AdPolicyConfig config = new AdPolicyConfig();
            String blockListString = obj.optString(CryptUtils.decrypt(""));
            // The list is split on a literal vertical bar, so "a|b" gives two entries; the escape
            // is needed because split takes a regex. Arrays.asList returns a fixed-size list, and
            // when the value is absent or empty the field stays null.
            if (!TextUtils.isEmpty(blockListString)) config.blockedPackages = Arrays.asList(blockListString.split("\\|"));
            config.targetUrl = obj.optString(CryptUtils.decrypt(""));
            config.iconUrl = obj.optString(CryptUtils.decrypt(""));
            config.closeOnClick = obj.optInt(CryptUtils.decrypt("")) == 1;
            config.autoRefresh = obj.optInt(CryptUtils.decrypt("")) == 1;
            config.preload = obj.optInt(CryptUtils.decrypt("")) == 1;
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    // 列表存在时，不在列表中的包名返回 true
    public boolean isBlocked(String packageName) {
        // With a null list this returns false for every package name.
        if (blockedPackages != null) return !blockedPackages.contains(packageName);
        return false;
    }
}
