// Stand-in for the Anythink mediation SDK (com.anythink): loads a native ad for a placement on the
// main Looper: the stand-in's placeholder ad for a non-empty placement id, no fill for an empty one.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATStandIn;

import java.util.Map;

import standin.StandInAds;

public class ATNative extends NativePlacement {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    /** makeAdRequest */
    public void makeAdRequest() {
        loading = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (StandInAds.fills(placementId)) {
                    loaded = new NativeAd(context, new com.anythink.nativead.double_.short_.CustomNativeAd(context));
                    listener.onNativeAdLoaded();
                } else {
                    listener.onNativeAdLoadFail(ATStandIn.noFill());
                }
            }
        });
    }
}
