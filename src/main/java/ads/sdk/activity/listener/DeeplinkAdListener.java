package ads.sdk.activity.listener;

import app.ads.model.AdInfo;

/**
 * An AdEventListener2 that also hears whether the ad's deeplink opened.
 */
public interface DeeplinkAdListener extends AdEventListener2 {
    void onDeeplinkCallback(AdInfo info, boolean success);
}
