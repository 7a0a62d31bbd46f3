package com.anythink.basead.listener;

import com.anythink.basead.render.int__2;

import app.ads.core.model.AdError;

public interface NativeAdLoadListener {
    void onNativeAdLoadError(AdError e);

    /**
     * Varargs, so one call may deliver several renderers, or none.
     */
    void onNativeAdLoaded(int__2... nativeAdRenderers);
}
