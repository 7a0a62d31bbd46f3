// Stand-in for the Anythink mediation SDK (com.anythink): base of its own offer ads (banner,
// native, splash). The offer (adConfig) comes from the SDK's offer cache, which the stand-in never
// fills, so no offer ad is ever valid or ready.
package com.anythink.basead.format;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.core.common.config.AdInfo;
import com.anythink.core.common.config.AdSourceSelector;

public abstract class BaseAd implements AdLoader {
    protected final Context context;
    protected final AdInfo adInfo;
    protected final String placementId;
    protected AdSourceSelector adConfig;
    protected AdLoadListener loadListener;

    public BaseAd(Context context, AdInfo adInfo, String placementId, boolean forceNotC) {
        this.context = context;
        this.adInfo = adInfo;
        this.placementId = placementId;
    }

    protected boolean isValid() {
        return adConfig != null && adInfo != null;
    }

    @Override
    public boolean isReady() {
        return isValid();
    }

    @Override
    public void setLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    public void release() {
        loadListener = null;
    }
}
