// Stand-in for the Anythink mediation SDK (com.anythink): the events of a banner view.
package com.anythink.banner.api;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError error);

    void onBannerClicked(AdInfo info);

    void onBannerShow(AdInfo info);

    void onBannerClose(AdInfo info);

    void onBannerAutoRefreshed(AdInfo info);

    void onBannerAutoRefreshFail(AdError error);
}
