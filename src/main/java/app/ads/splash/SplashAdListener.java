/*
 * Events a splash ad sends to its host, plus a loadAd call taking a context and settings.
 */
package app.ads.splash;

import android.content.Context;

import app.ads.model.AdBase;

public interface SplashAdListener {
    void onAdClicked();

    void onDeeplinkCallback(boolean isDeeplinkSuccess);

    void onAdShown();

    void onAdClosed();

    void loadAd( Context context,AdBase adInfo);
}
