/*
 * Static SDK state: the app id and secret that AppConfigLoader sets from the server config, the
 * channel from the ad config, and the first initialization time, which init saves to preferences
 * once and reads back on later starts.
 */
package app.sdk.internal;

import com.to.base.common.SharedPrefs;
import com.to.tosdk.AdConfig;

public class SdkInitState {
    public static String appSecret;
    public static String appId;
    public static String channelId;
    private static String sdkChannel;
    private static long firstInitTime;

    public static boolean isNewInstall() {
        // True within 24 hours of the first init; before init runs, firstInitTime is 0, so this is
        // false.
        return System.currentTimeMillis() - firstInitTime < 24 * 60 * 60 * 1000;
    }

    public static long getFirstInitTime() {
        return firstInitTime;
    }

    public static void init(AdConfig adConfig) {
        sdkChannel = adConfig.customData;

        firstInitTime = SharedPrefs.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
        // A missing or non-positive stored value is replaced by the current time and saved.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            SharedPrefs.getInstance("sp_name_sdk").putLong("sp_key_first_init_time", firstInitTime);
        }
    }

    public static String getSdkChannel() {
        return sdkChannel;
    }
}
