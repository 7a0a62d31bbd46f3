/*
 * Forwards load success and failure to the NativeLoadCallback that NativeAdManager.createLoader
 * copies in; after clearListener nulls it, later results are dropped.
 */
package com.anythink.nativead.short_;

import android.content.Context;

import com.anythink.core.common.PlacementLoader;

import app.ads.model.AdDataHolder;
import app.ads.core.model.AdError;

public final class NativeRequestLoader extends PlacementLoader {
    com.anythink.nativead.api.NativeLoadCallback callback;

    protected NativeRequestLoader(Context context) {
        super(context);
    }

    private void setCallback(com.anythink.nativead.api.NativeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void clearListener() {
        this.callback = null;
    }

    @Override
    public final void onLoadSuccess() {
        // Reading the field once into a local means a clearListener call between the check and the
        // call cannot turn it into a null dereference.
        com.anythink.nativead.api.NativeLoadCallback callback = this.callback;
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public final void onLoadFail(AdError adError) {
        com.anythink.nativead.api.NativeLoadCallback callback = this.callback;
        if (callback != null) {
            callback.onLoadFailed(adError);
        }
    }

    /**
     * Loaded ad data is ignored here; only onLoadSuccess notifies the callback.
     */
    @Override
    public final void onAdLoaded(AdDataHolder adDataHolder) {
    }
}
