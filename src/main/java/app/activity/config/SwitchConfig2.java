/*
 * Parses a single on/off flag from JSON. Empty input or malformed JSON gives null.
 */
package app.activity.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CryptUtils;

/**
 * 配置文件
 */
public class SwitchConfig2 {
    public boolean enabled;

    public static SwitchConfig2 parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            SwitchConfig2 config = new SwitchConfig2();
            // The key name comes from CryptUtils.decrypt. A missing key reads as 0, so only an
            // explicit 1 turns the flag on.
            config.enabled = obj.optInt(CryptUtils.decrypt("")) == 1;
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
