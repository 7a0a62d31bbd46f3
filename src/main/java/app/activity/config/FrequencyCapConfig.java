/*
 * Reads a frequency cap JSON into fields inherited from InterstitialConfig and always returns an
 * object. Bad JSON leaves enabled false and both counts 0.
 */
package app.activity.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频率控制配置
 * <pre>
 * {
 *   "switch": 1,
 *   "interval": 1,
 *   "count": 10
 * }
 * </pre>
 */
public class FrequencyCapConfig extends InterstitialConfig {

    /**
     * 通过Json初始化
     *
     * @param json Json String
     * @return FrequencyCapConfig
     */
    public static FrequencyCapConfig parse(String json) {
        FrequencyCapConfig config = new FrequencyCapConfig();
        try {
            JSONObject obj = new JSONObject(json);
            config.enabled = obj.optInt("switch") == 1;
            config.countLimit = obj.optInt("count");
            // The "interval" key is stored in fallbackCount and "count" in countLimit, so the
            // field names differ from the JSON keys in the example above.
            config.fallbackCount = obj.optInt("interval");
        } catch (JSONException ignore) {
        }
        return config;
    }

}
