/*
 * Fills the inherited InterstitialConfig fields from JSON and never returns null; malformed JSON
 * gives a config that is off with both counts 0.
 */
package app.activity.config;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockNewsConfig extends InterstitialConfig {

    public static UnlockNewsConfig parseJson(String jsonString) {
        UnlockNewsConfig config = new UnlockNewsConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            config.enabled = jsonObject.optInt("switch") == 1;
            // The "count" field goes to fallbackCount and "interval" to countLimit, which is what
            // AdConfig's interstitial getters read for this type.
            config.fallbackCount = jsonObject.optInt("count");
            config.countLimit = jsonObject.optInt("interval");
        } catch (JSONException ignored) {
        }
        return config;
    }
}
