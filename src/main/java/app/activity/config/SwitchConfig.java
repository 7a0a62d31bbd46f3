/*
 * Parses a JSON text into two on/off flags and a count. Each key name comes from
 * CryptUtils.decrypt at parse time. Unlike RewardConfig, invalid JSON here gives null rather than
 * a default object.
 */
package app.activity.config;

import android.text.TextUtils;

import com.to.base.common.CryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {
    public boolean enabled;
    public boolean visible;
    public int count;

    public static SwitchConfig fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // Stays null until the JSON text has parsed.
        SwitchConfig config = null;
        try {
            JSONObject json = new JSONObject(text);
            config = new SwitchConfig();
            // Each flag is true only when its value is exactly 1; a missing key gives 0 and so
            // false.
            config.enabled = json.optInt(CryptUtils.decrypt("")) == 1;
            config.visible = json.optInt(CryptUtils.decrypt("")) == 1;
            // The count is the raw int, and 0 when the key is missing.
            config.count = json.optInt(CryptUtils.decrypt(""));
        } catch (JSONException e) {
            // Invalid JSON returns null, the same result as empty text.
            return null;
        }

        return config;
    }
}
