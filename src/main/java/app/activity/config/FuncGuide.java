/*
 * Holds one static FuncGuideConfig, replaced by each parseJson call; before any parse the getters
 * report disabled, an interval of 30 and a count of 0.
 */
package app.activity.config;

import org.json.JSONException;
import org.json.JSONObject;

public class FuncGuide {
    private static FuncGuideConfig current;
    public static class FuncGuideConfig {
        public boolean enabled;
        public int interval;
        public int count;
    }

    public static boolean isEnabled() {
        return current != null && current.enabled;
    }

    public static int getInterval() {
        return current == null ? 30 : current.interval;
    }

    public static void parseJson(String jsonString) {
        FuncGuideConfig parsed = null;
        try {
            // The object exists before parsing starts, so malformed JSON leaves a non-null config
            // with everything off and zero, and getInterval then returns 0, not 30.
            parsed = new FuncGuideConfig();
            JSONObject jsonObject = new JSONObject(jsonString);
            parsed.enabled = jsonObject.optInt("switch", 0) == 1;
            parsed.count = jsonObject.optInt("count");
            parsed.interval = jsonObject.optInt("interval");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        current = parsed;
    }

    public static int getCount() {
        return current == null ? 0 : current.count;
    }
}
