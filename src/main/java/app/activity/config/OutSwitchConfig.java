/*
 * Keeps one static state object that parseJson updates in place, and the getters read it directly,
 * giving false or 0 before any parse. Malformed JSON throws from the constructor before any field
 * is set, so earlier values stay. Missing fields are set to 0 or false.
 */
package app.activity.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class OutSwitchConfig {
    private static final OutSwitchState state;
    private static class OutSwitchState {
        private int percent;
        private int outInterval;
        private int installCount;
        private boolean outSwitchOn;
        private boolean enabled;
    }
    static {
        state = new OutSwitchState();
    }
    public static boolean isOutSwitchOn() {
        return state.outSwitchOn;
    }

    public static int getOutInterval() {
        return state.outInterval;
    }

    public static boolean isEnabled() {
        return state.enabled;
    }

    public static int getPercent() {
        return state.percent;
    }

    protected static void parseJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            state.enabled = jsonObject.optInt("") == 1;
            state.percent = jsonObject.optInt("percent");
            state.outSwitchOn = jsonObject.optInt("out_sw") == 1;
            state.outInterval = jsonObject.optInt("out_interval");
            state.installCount = jsonObject.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getInstallCount() {
        return state.installCount;
    }
}
