/*
 * Adds to the splash lifecycle callbacks a per-ad switch for deeplinks.
 */
package app.ads.base;

import app.ads.model.AdInfo;

public interface SplashAdDeeplinkListener extends SplashAdLifecycleListener {

    void setDeeplinkEnabled(final AdInfo adInfo, final boolean deeplinkEnabled);
}
