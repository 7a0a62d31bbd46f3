/*
 * Parses two 0/1 switches from JSON: empty input returns null, while malformed JSON still returns
 * an object with both switches false.
 */
package app.activity.config;

import android.text.TextUtils;

import com.to.base.common.CryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAdConfig {
    public boolean enabled;
    public boolean flag;

    public static ExternalAdConfig parseJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        ExternalAdConfig config = new ExternalAdConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            config.enabled = jsonObject.optInt(CryptUtils.decrypt("")) == 1;
            config.flag = jsonObject.optInt(CryptUtils.decrypt("")) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
