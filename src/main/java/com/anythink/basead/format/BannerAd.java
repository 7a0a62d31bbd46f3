/*
 * Banner ad format that builds a BannerAdView from the inherited ad data, but only once the
 * inherited readiness check passes. load does nothing here, and release only drops the interaction
 * listener.
 */
package com.anythink.basead.format;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.config.AdInfo;

import java.util.Map;

public final class BannerAd extends BaseAd {
    private final String TAG = BannerAd.class.getSimpleName();
    
    AdInteractionListener listener;

    public BannerAd(Context context, AdInfo adInfo, String unitId, boolean forceNotC) {
        super(context, adInfo, unitId, forceNotC);
    }

    /**
     * createView passes the listener reference it holds at that moment, so a later setListener
     * does not reach views already built. It returns null whenever isReady reports false.
     */
    public final View createView() {
        if (isReady()) {
            return new BannerAdView(context, adInfo, adConfig, listener);
        }
        return null;
    }

    @Override
    public final void load(Map<String, Object> localMap) {
        //Do nothing
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void release() {
        //Release resources
        this.listener = null;
    }
}
