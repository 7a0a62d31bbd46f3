package sdk.core.network;

import com.anythink.core.common.config.v;

/**
 * Whether a request for an ad source sends the device's user agent: only when the source has slot
 * settings.
 */
public final class UserAgentPolicy {

    private UserAgentPolicy() {
    }

    public static boolean shouldAddUserAgent(int adFormat, v slot) {
        return slot != null;
    }
}
