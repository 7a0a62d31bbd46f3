// Stand-in for the Anythink mediation SDK (com.anythink): base of its offer renderers. The
// offer comes from the SDK's offer cache, which the stand-in never fills, so a load fails
// and no renderer is ever ready.
package com.anythink.basead.render;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.core.common.config.i;
import com.anythink.core.common.config.u;

import app.ads.core.model.AdError;
import standin.StandInAds;

public class BaseOfferLoader {
    protected final Context context;
    protected final i adInfo;
    protected u offer;

    public BaseOfferLoader(Context context, int format, i adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    protected boolean isValid() {
        return offer != null && adInfo != null;
    }

    public void loadOffer(final AdLoadListener listener) {
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(new AdError(String.valueOf(StandInAds.NO_FILL), "no offer", "", ""));
            }
        });
    }

    public void release() {
    }
}
