package app.ads.core.data;

import com.anythink.core.common.TrackingSettings;

import org.json.JSONObject;

/** The ad SDK's consent settings of one app id, as stored by ConsentConfigProvider. */
public class ConsentConfig {
    private final String privacyPolicyUrl;
    private final int euStatus;
    private final int ageStatus;
    private final int switchFlag;
    private final int switchStatus;
    private final long expireTime;
    private final long flushInterval;
    private final int batchSize;
    private final TrackingSettings trackingSettings;

    ConsentConfig(JSONObject json) {
        privacyPolicyUrl = json.optString("privacy_policy_url");
        euStatus = json.optInt("eu_status");
        ageStatus = json.optInt("age_status");
        switchFlag = json.optInt("switch_flag");
        switchStatus = json.optInt("switch_status");
        expireTime = json.optLong("expire_time");
        flushInterval = json.optLong("flush_interval");
        batchSize = json.optInt("batch_size", 1);
        trackingSettings = new TrackingSettings(json.optString("tracking_url"));
    }

    /** The page the privacy consent screen shows; empty when none is set. */
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /** 1: the user is in the EU. */
    public int getEuStatus() {
        return euStatus;
    }

    /** 1: the user is under age. */
    public int getAgeStatus() {
        return ageStatus;
    }

    /** 1: switchStatus overrides the app's upload level. */
    public int getSwitchFlag() {
        return switchFlag;
    }

    /** The upload level the server sets (0: may upload). */
    public int getSwitchStatus() {
        return switchStatus;
    }

    /** Whether the settings are past their expiry time (0: none). */
    public boolean isInvalid() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    /** How long (ms) reported items wait before they are sent together; 0 or less: at once. */
    public long getFlushInterval() {
        return flushInterval;
    }

    /** How many reported items are sent together. */
    public int getBatchSize() {
        return batchSize;
    }

    /** Where ad events are reported. */
    public TrackingSettings getTrackingSettings() {
        return trackingSettings;
    }
}
