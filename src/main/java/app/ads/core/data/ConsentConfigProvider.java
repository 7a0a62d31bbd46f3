package app.ads.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands out the stored consent config (a JSON object) of each ad app id. */
public class ConsentConfigProvider {
    private static ConsentConfigProvider instance;
    private final SharedPreferences prefs;

    private ConsentConfigProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_consent_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentConfigProvider(context);
        }
        return instance;
    }

    /** Null when no config is stored for the app id or it is not valid JSON. */
    public ConsentConfig getConfig(String appId) {
        String json = prefs.getString(String.valueOf(appId), null);
        try {
            return json == null ? null : new ConsentConfig(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
