/*
 * Banner variant of the base offer loader. Once an offer is loaded and valid, getBannerView wraps
 * the context, ad info, offer and the listener set beforehand in a new BannerAdView, and release
 * also drops that listener.
 */
package com.anythink.basead.render;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.OfferAdListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.config.i;

public final class BannerOfferLoader extends BaseOfferLoader {

    private final String TAG;

    OfferAdListener adListener;

    public BannerOfferLoader(Context context, int format, i adInfo) {
        super(context, format, adInfo);
        this.TAG = BannerOfferLoader.class.getSimpleName();
        this.adListener = null;
    }

    public final View getBannerView() {
        // Each valid call builds a fresh view and passes the listener held at that moment, so
        // setAdListener must come first. An invalid offer gives null.
        if (super.isValid()) {
            return new BannerAdView(this.context, this.adInfo, this.offer, this.adListener);
        }
        return null;
    }

    public final void setAdListener(OfferAdListener listener) {
        this.adListener = listener;
    }

    @Override
    public final void release() {
        super.release();
        this.adListener = null;
    }
}
