/*
 * Loads a native offer through the base loader, turns a cache-loaded result into a
 * NativeAdRenderer for the listener, and forwards load failures as the AdError.
 */
package com.anythink.basead.render;

import android.content.Context;

import com.anythink.core.common.config.i;

import app.ads.core.model.AdError;

public final class NativeOfferLoader extends BaseOfferLoader {

    public NativeOfferLoader(Context context, int format, i adInfo) {
        super(context, format, adInfo);
    }

    public final void load(com.anythink.basead.listener.NativeAdLoadListener listener) {
        super.loadOffer(new com.anythink.basead.listener.AdLoadListener() {
            @Override
            public final void onAdCacheLoaded() {
                // A new renderer is built from the loaded offer on each cache callback.
                // onAdDataLoaded does nothing, so the listener hears nothing until the cache is
                // loaded, and a null listener just discards the result.
                NativeAdRenderer nativeAd = new NativeAdRenderer(NativeOfferLoader.this.context, NativeOfferLoader.this.offer, NativeOfferLoader.this.adInfo);
                if (listener != null) {
                    listener.onNativeAdLoaded(nativeAd);
                }
            }

            @Override
            public final void onAdDataLoaded() {
            }

            @Override
            public final void onAdLoadFailed(AdError adError) {
                if (listener != null) {
                    listener.onNativeAdLoadError(adError);
                }
            }
        });
    }

}
