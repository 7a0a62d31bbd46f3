/*
 * On each banner impression, posts an IndexedValue of 267 through RxBus.postSticky for other parts
 * of the app to observe.
 */
package com.lanlevio.cleaner.function.ad;

import com.lib.common.bus.IndexedValue;
import com.lib.common.bus.RxBus;

import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialCallbackAdapter;

public class AdEventReporter extends InterstitialCallbackAdapter {

    @Override
    public void onBannerImpression(AdTraceInfo adTraceInfo) {
        RxBus.postSticky(new IndexedValue<>(267));
    }
}
