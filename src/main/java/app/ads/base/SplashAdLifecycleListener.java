/*
 * Callbacks a splash ad reports as it loads, fails, attaches, detaches or is removed.
 */
package app.ads.base;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;

public interface SplashAdLifecycleListener {

    void onAdLoaded();

    void onAdError(final AdError error);

    void onAdAttached(final AdInfo info);

    void onAdRemoved(final AdInfo info);

    void onAdDetached(final AdInfo info);
}
