/*
 * Wraps an express native ad from one network. render attaches an event listener and then asks the
 * ad to render, forwarding the rendered view and index on success. Close, click and exposure
 * events are reported through the loader singleton.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import app.ad.AdTraceInfo;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.Logger;

public class GdtNativeAd extends BaseNativeAd {

    public static final String TAG = "GDTNativeAdWrap";

    private NativeExpressADData2 expressAd;
    private AdViewListener listener;

    public GdtNativeAd(AdRequest ad, NativeExpressADData2 data) {
        super(ad);
        this.expressAd = data;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Builds trace info through the loader's buildErrorInfo from this ad's unit, placement and
     * request ids.
     */
    public AdTraceInfo toAdModel() {
        return GdtAdLoader.getInstance().buildErrorInfo(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void render(Context context, AdViewListener listener) {
        // Without ad data nothing renders and the listener is never called.
        if (expressAd == null) {
            return;
        }
        this.listener = listener;
        // The listener is set before render() so no render callback is missed.
        expressAd.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                Logger.debug("ToSdk", TAG, "onAdClosed: " + expressAd);
                reportEvent("9000000043");
            }

            @Override
            public void onClick() {
                Logger.debug("ToSdk", TAG, "onClick: " + expressAd);
                reportEvent("9000000042");
            }

            @Override
            public void onExposed() {
                Logger.debug("ToSdk", TAG, "onExposed: " + expressAd);
                reportEvent("9000000041");
            }

            // Render failure is only logged; the AdViewListener hears nothing.
            @Override
            public void onRenderFail() {
                Logger.debug("ToSdk", TAG, "onRenderFail: " + expressAd);
            }

            @Override
            public void onRenderSuccess() {
                Logger.debug("ToSdk", TAG, "onRenderSuccess: " + expressAd);
                if (GdtNativeAd.this.listener != null) {
                    GdtNativeAd.this.listener.onRenderSuccess(expressAd.getAdView(), index);
                }
            }
        });
        expressAd.render();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Every event is reported with the fixed tag "11" and this ad's request.
     */
    private void reportEvent(String eventId) {
        GdtAdLoader.getInstance().reportSdkEvent(eventId, "11", ad);
    }

}
