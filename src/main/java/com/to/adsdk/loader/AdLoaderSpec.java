/*
 * Contract that each ad-network loader implements, with one method per ad format. Splash results
 * go to an event sink and draw-video results go to a handler; banner, interstitial, native and
 * reward results come back through a load callback.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.callback.AdHandler;
import com.to.adsdk.loader.base.AdLoadCallback;

public interface AdLoaderSpec {
    /**
     * Splash needs an Activity and the container the ad is drawn into, unlike the other formats,
     * which take any Context.
     */
    void loadSplashAd(Activity activity, final AdRequest adRequest, final ViewGroup container, final AdEventSink adEventSink);

    void loadBannerAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback);

    void loadInterstitialAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback);

    void loadNativeAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback);

    void loadRewardVideoAd(Context context, AdRequest adRequest, AdLoadCallback adLoadCallback);

    void loadDrawVideoAd(Context context, final AdRequest adRequest, final AdHandler adHandler);
}
