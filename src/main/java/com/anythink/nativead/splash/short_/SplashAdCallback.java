/*
 * Callback interface for splash ad events: load, skip, time over, and events taking ad info, a
 * time or a message.
 */
package com.anythink.nativead.splash.short_;

import app.ads.model.AdInfo;

public interface SplashAdCallback {
    void onAdLoaded();

    void onAdSkip();

    void onAdTimeOver();

    void short__4(AdInfo info);

    void this__5(long time);

    void this__6(AdInfo info);

    void this__7(String message);
}
