/*
 * Turns a JSON string into an ExitAdConfig holding an on/off switch and a mode; empty input or
 * malformed JSON returns null, so callers of AdConfig.getExitAdConfig must handle null.
 */
package app.activity.config;

import android.text.TextUtils;

import com.to.base.common.CryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdConfig {
    public static final int MODE_SECOND = 2;
    public static final int MODE_FIRST = 1;
    public boolean enabled;
    public int mode;

    public boolean isSecondMode() {
        return MODE_SECOND == mode;
    }

    public boolean isFirstMode() {
        return MODE_FIRST == mode;
    }

    public static ExitAdConfig parseJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            ExitAdConfig config = new ExitAdConfig();
            config.enabled = jsonObject.optInt(CryptUtils.decrypt("")) == 1;
            // A missing mode falls back to MODE_FIRST; any value other than 1 or 2 matches neither
            // mode check.
            config.mode = jsonObject.optInt(CryptUtils.decrypt(""), MODE_FIRST);
            return config;
        } catch (JSONException ignored) {

        }
        return null;
    }
}
