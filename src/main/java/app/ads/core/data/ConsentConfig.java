package app.ads.core.data;

import org.json.JSONObject;

/** The ad SDK's consent settings of one app id, as stored by ConsentConfigProvider. */
public class ConsentConfig {
    private final String privacyPolicyUrl;

    ConsentConfig(JSONObject json) {
        privacyPolicyUrl = json.optString("privacy_policy_url");
    }

    /** The page the privacy consent screen shows; empty when none is set. */
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
