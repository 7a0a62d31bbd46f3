package com.anythink.basead.render;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.this__2;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.config.i;

public final class BannerOfferLoader extends b {

    private final String TAG;

    this__2 adListener;

    public BannerOfferLoader(Context context, int format, i adInfo) {
        super(context, format, adInfo);
        this.TAG = BannerOfferLoader.class.getSimpleName();
        this.adListener = null;
    }

    /**
     * Builds a banner view only when the base check passes. Each call makes a new view.
     */
    public final View getBannerView() {
        if (super.short__4()) {
            return new BannerAdView(this.short__4, this.implements__4, this.catch__4, this.adListener);
        }
        return null;
    }

    public final void setAdListener(this__2 listener) {
        this.adListener = listener;
    }

    /**
     * The listener is cleared after the base release so the banner callbacks are no longer
     * reachable.
     */
    @Override
    public final void this__8() {
        super.this__8();
        this.adListener = null;
    }
}
