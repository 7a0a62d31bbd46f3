/*
 * Wraps a TTNativeExpressAd that is shown as an interaction express ad. The constructor attaches
 * an SDK listener and starts rendering at once. The listener forwards click and show to the
 * InterstitialCallback stored by show, and reports events 9000000042 and 9000000041 via
 * TTAdLoader. Render success and failure are ignored.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialCallback;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TTAdLoader;

public class TTNativeExpressWrap extends BaseFullScreenAd {
    private InterstitialCallback listener;
    private TTNativeExpressAd ad4;

    public TTNativeExpressWrap(AdRequest ad, TTNativeExpressAd ttNativeExpressAd) {
        super(ad);
        this.ad4 = ttNativeExpressAd;
        // The listener is attached before render() is called. The ad must be non-null, since both
        // calls use it.
        setAdListener(ttNativeExpressAd);
        ad4.render();
    }

    @Override
    public boolean isValid() {
        // This is only a non-null check; the result of rendering does not affect validity.
        return ad4!=null;
    }

    public AdTraceInfo buildAdInfo() {
        return TTAdLoader.buildReport(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialCallback listener) {
        // Events that arrive before show find a null listener and are only reported.
        this.listener = listener;
        if(ad4 != null){
            ad4.showInteractionExpressAd(activity);
        }
    }

    private void setAdListener(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) {
                    listener.onBannerClick(buildAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) {
                    listener.onBannerLoaded(buildAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String message, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });
    }


    private void reportEvent(String event) {
        TTAdLoader.getInstance().reportEvent(event, "13", ad);
    }
}
