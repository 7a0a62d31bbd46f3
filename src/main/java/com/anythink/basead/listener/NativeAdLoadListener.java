/*
 * Result callback for native ad loading: either an error or the renderers of the loaded ads,
 * passed as varargs.
 */
package com.anythink.basead.listener;

import com.anythink.basead.render.NativeAdRenderer;

import app.ads.core.model.AdError;

public interface NativeAdLoadListener {
    void onNativeAdLoadError(AdError e);

    void onNativeAdLoaded(NativeAdRenderer... nativeAdRenderers);
}
