/*
 * Combines the deeplink and lifecycle callbacks with one method that starts a splash load.
 */
package app.ads.base;

import android.content.Context;

import app.ads.model.AdBase;
import app.ads.model.AdInfo;

public interface SplashAdLoader extends SplashAdDeeplinkListener {

    void loadSplashAd(final Context context, final AdInfo adInfo, final AdBase settings);
}
