// Stand-in for the Anythink mediation SDK (com.anythink): base of its offer renderers. The
// offer (catch__4) comes from the SDK's offer cache, which the stand-in never fills, so a load fails
// and no renderer is ever ready.
package com.anythink.basead.render;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.core.common.config.i;
import com.anythink.core.common.config.u;

import app.ads.core.model.AdError;
import standin.StandInAds;

public class BaseOfferLoader {
    protected final Context short__4;
    protected final i implements__4;
    protected u catch__4;

    public BaseOfferLoader(Context context, int format, i adInfo) {
        this.short__4 = context;
        this.implements__4 = adInfo;
    }

    protected boolean short__4() {
        return catch__4 != null && implements__4 != null;
    }

    public void this__6(final AdLoadListener listener) {
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(new AdError(String.valueOf(StandInAds.NO_FILL), "no offer", "", ""));
            }
        });
    }

    public void this__8() {
    }
}
