package com.anythink.nativead.short_;

import android.content.Context;

import com.anythink.core.common.import__2;

import app.ads.model.AdDataHolder;
import app.ads.core.model.AdError;

public final class NativeRequestLoader extends import__2 {
    com.anythink.nativead.api.NativeLoadCallback byte__2;

    protected NativeRequestLoader(Context context) {
        super(context);
    }

    private void this__5(com.anythink.nativead.api.NativeLoadCallback callback) {
        this.byte__2 = callback;
    }

    /**
     * Drops the callback, so notifications that arrive afterwards are ignored.
     */
    @Override
    public final void short__9() {
        this.byte__2 = null;
    }

    @Override
    public final void this__23() {
        // Read into a local once, so a concurrent clear between the null check and the call cannot
        // cause a null dereference.
        com.anythink.nativead.api.NativeLoadCallback callback = this.byte__2;
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public final void this__24(AdError adError) {
        com.anythink.nativead.api.NativeLoadCallback callback = this.byte__2;
        if (callback != null) {
            callback.onLoadFailed(adError);
        }
    }

    /**
     * Loaded data is not forwarded to the callback.
     */
    @Override
    public final void this__25(AdDataHolder adDataHolder) {
    }
}
