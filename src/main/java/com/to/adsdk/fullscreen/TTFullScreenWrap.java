/*
 * Relays a TTFullScreenVideoAd's interaction events to the InterstitialCallback set by show. The
 * SDK listener is attached once in the constructor and reads the listener field each time an event
 * arrives. Events before show therefore only report through TTAdLoader: close reports 9000000043,
 * show 9000000041 and bar click 9000000042.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialCallback;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TTAdLoader;

public class TTFullScreenWrap extends BaseFullScreenAd {
    private InterstitialCallback listener;
    private TTFullScreenVideoAd ad3;

    /**
     * The ad passed in must not be null, because setAdListener calls into it right away.
     */
    public TTFullScreenWrap(AdRequest ad,TTFullScreenVideoAd fullAd) {
        super(ad);
        this.ad3 = fullAd;
        setAdListener(fullAd);
    }

    @Override
    public boolean isValid() {
        // This is only a non-null check; the SDK ad is not asked about readiness here.
        return ad3!=null;
    }

    public AdTraceInfo buildAdInfo() {
        return TTAdLoader.buildReport(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialCallback listener) {
        // Each show replaces the stored listener, and the SDK listener set up in the constructor
        // picks up the new one.
        this.listener = listener;
        if(ad3 != null){
            ad3.showFullScreenVideoAd(activity);
        }
    }

    private void setAdListener(TTFullScreenVideoAd fullAd) {
        fullAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                // Close reports before it notifies; show and click notify first.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onBannerImpression(buildAdInfo());
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onBannerLoaded(buildAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onBannerClick(buildAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onVideoComplete() {
                if (listener != null){
                    listener.onBannerRequest(buildAdInfo());
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    private void reportEvent(String event) {
        TTAdLoader.getInstance().reportEvent(event, "13", ad);
    }
}
