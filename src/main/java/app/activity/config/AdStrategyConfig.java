/*
 * Builds an ad strategy from JSON: first the top-level switches and numbers, then ten named slot
 * objects. parseSlot turns each slot object into id, tag, key and extra string arrays plus four
 * integers. Every key name comes from CryptUtils.decrypt. parse never returns null and never
 * throws; any failure stops filling at that point and returns what was set so far, which
 * AdConfigHolder then serves through its static accessors.
 */
package app.activity.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CryptUtils;

/**
 * 广告策略配置
 */
public class AdStrategyConfig {

    /**
     * 是否启用广告策略
     */
    public boolean enabled;

    /**
     * 最小展示间隔时间
     */
    public int minInterval;

    /**
     * 展示上限
     */
    public int limit;

    /**
     * 是否启用主渠道
     */
    public boolean primaryEnabled;

    /**
     * 是否启用备用渠道
     */
    public boolean secondaryEnabled;

    /**
     * 是否启用第三渠道
     */
    public boolean tertiaryEnabled;

    public SlotConfig bannerSlot;
    public SlotConfig rewardSlot;
    public SlotConfig homeSlot;
    public SlotConfig listSlot;
    public SlotConfig detailSlot;
    public SlotConfig interstitialSlot;
    public SlotConfig splashSlot;
    public SlotConfig feedSlot;
    public SlotConfig exitSlot;
    public SlotConfig nativeAdSlot;

    /**
     * 解析广告策略配置JSON字符串
     *
     * @param json JSON字符串
     * @return AdStrategyConfig对象
     */
    public static AdStrategyConfig parse(String json) {
        // The object is created before the try, so a parse failure still returns a non-null
        // object, with Java defaults for every field not yet reached.
        AdStrategyConfig config = new AdStrategyConfig();
        try {
            JSONObject obj = new JSONObject(json);
            config.enabled = obj.optInt(CryptUtils.decrypt("")) == 1;
            config.minInterval = obj.optInt(CryptUtils.decrypt(""));
            config.limit = obj.optInt(CryptUtils.decrypt(""));

            // The explicit fallback of 1 makes each channel enabled when its key is absent, unlike
            // enabled, which defaults to off.
            config.primaryEnabled = obj.optInt(CryptUtils.decrypt("")
                    , 1) == 1;
            config.secondaryEnabled = obj.optInt(CryptUtils.decrypt("")
                    , 1) == 1;
            config.tertiaryEnabled = obj.optInt(CryptUtils.decrypt("")
                    , 1) == 1;

            // Each slot value is read as a string and parsed again. optString returns an empty
            // string for a missing key, and new JSONObject("") throws, so a missing homeSlot
            // leaves this slot and all nine after it null. Order therefore matters: if only
            // bannerSlot is missing, homeSlot, listSlot and detailSlot are filled, while
            // splashSlot through nativeAdSlot stay null.
            config.homeSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.listSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.detailSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.bannerSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt("")))
            );
            config.splashSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.interstitialSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.rewardSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.feedSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.exitSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
            config.nativeAdSlot = parseSlot(new JSONObject(obj.optString(CryptUtils.decrypt(""))));
        } catch (Exception ignore) {
        }
        return config;
    }

    /**
     * 广告位配置
     */
    public static class SlotConfig {
        /**
         * This stays null when the slot JSON has no such array, while an empty array gives a
         * zero-length array; the other three arrays follow the same rule.
         */
        public String[] idList;
        /**
         * 关键字分组Tag List
         */
        public String[] tagList;
        public String[] keyList;
        public String[] extraList;
        public boolean enabled;
        public int sortOrder;
        public int priority;
        public int retryCount;
        public int timeoutMs;
    }

    /**
     * 解析广告位配置
     *
     * @param obj JSON对象
     * @return SlotConfig对象
     * @throws JSONException JSON解析异常
     */
    private static SlotConfig parseSlot(JSONObject obj) throws JSONException {
        // A slot is returned even for an empty object, with booleans false, ints 0 and all four
        // arrays null.
        SlotConfig config = new SlotConfig();
        config.enabled = obj.optInt(CryptUtils.decrypt("")) == 1;

        JSONArray arr = obj.optJSONArray(CryptUtils.decrypt(""));
        if (arr != null) {
            config.idList = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                // A JSONException thrown here leaves parseSlot and reaches parse, which stops at
                // the current slot and leaves the later slots null.
                config.idList[i] = arr.getString(i);
            }
        }

        arr = obj.optJSONArray(CryptUtils.decrypt(""));
        if (arr != null) {
            config.tagList = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                config.tagList[i] = arr.getString(i);
            }
        }

        arr = obj.optJSONArray(CryptUtils.decrypt(""));
        if (arr != null) {
            config.keyList = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                config.keyList[i] = arr.getString(i);
            }
        }

        arr = obj.optJSONArray(CryptUtils.decrypt(""));
        if (arr != null) {
            config.extraList = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                config.extraList[i] = arr.getString(i);
            }
        }

        // The four integers default to 0 when their keys are absent or not numeric.
        config.sortOrder = obj.optInt(CryptUtils.decrypt(""));
        config.priority = obj.optInt(CryptUtils.decrypt(""));
        config.retryCount = obj.optInt(CryptUtils.decrypt(""));
        config.timeoutMs = obj.optInt(CryptUtils.decrypt(""));
        return config;
    }
}
