// Stand-in for the Anythink mediation SDK's Kuaishou adapter (com.anythink.network.ks): initialises
// the Kuaishou SDK (its stand-in) with the "app_id" of the given settings.
package com.anythink.network.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, Map<String, Object> settings) {
        Object appId = settings.get("app_id");
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId == null ? null : appId.toString()).build());
    }
}
