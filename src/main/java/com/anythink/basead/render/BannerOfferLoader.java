package com.anythink.basead.render;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.OfferAdListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.config.i;

public final class BannerOfferLoader extends BaseOfferLoader {

    private final String int__4;

    OfferAdListener import__4;

    public BannerOfferLoader(Context context, int format, i adInfo) {
        super(context, format, adInfo);
        this.int__4 = BannerOfferLoader.class.getSimpleName();
        this.import__4 = null;
    }

    /**
     * Builds a banner view only when the base check passes. Each call makes a new view.
     */
    public final View double__4() {
        if (super.isValid()) {
            return new BannerAdView(this.context, this.adInfo, this.offer, this.import__4);
        }
        return null;
    }

    public final void this__9(OfferAdListener listener) {
        this.import__4 = listener;
    }

    /**
     * The listener is cleared after the base release so the banner callbacks are no longer
     * reachable.
     */
    @Override
    public final void release() {
        super.release();
        this.import__4 = null;
    }
}
