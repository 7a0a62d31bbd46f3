// Stand-in for Pangle (com.bytedance.sdk.openadsdk): a feed ad; its video is a placeholder view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class TTFeedAd extends TTNativeAd {
    private View adView;

    TTFeedAd(Context context) {
        super(context);
    }

    public View getAdView() {
        if (adView == null) {
            adView = StandInAds.placeholder(context, "Pangle");
        }
        return adView;
    }
}
