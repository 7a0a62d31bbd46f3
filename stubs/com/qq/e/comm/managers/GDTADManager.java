// Stand-in for GDT (com.qq.e, Tencent's ad SDK): fills no real ads; see standin.StandInAds.
// Init succeeds for any non-empty app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return appId != null && !appId.isEmpty();
    }
}
