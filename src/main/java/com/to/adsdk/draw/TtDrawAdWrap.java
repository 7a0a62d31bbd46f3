/*
 * Wraps a TTNativeExpressAd for draw ads; unlike the Ks wrapper, the render result comes back
 * through callbacks. renderView stores the callback, installs an express interaction listener and
 * calls render(), after which the ad reports success with its view, failure with its code and
 * message, shows and clicks. Shows and clicks are also sent through AdDotHelper.
 */
package com.to.adsdk.draw;

import android.content.Context;
import android.view.View;

import app.ad.AdLoadError;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

public class TtDrawAdWrap extends DrawAdWrap {
    private static final String TAG = "TTDrawVideoAdWrap";

    private DrawAdCallback listener;
    private TTNativeExpressAd ad;

    public TtDrawAdWrap(TTNativeExpressAd adContainer, AdRequest adRequest) {
        super(adRequest);
        ad = adContainer;
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public void renderView(Context context, DrawAdCallback listener) {
        Logger.info("ToSdk", TAG, "renderView", getAdSourceName(), getPlacementId());

        if (ad == null) {
            if (listener != null) {
                listener.onRenderFailed(new AdLoadError(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Stored before render() so that callbacks arriving from the render step find it; each
        // handler reads the field, so the most recent renderView's callback receives them.
        this.listener = listener;

        // Installed again on every renderView call that has a non-null ad.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getAdSourceName(), getPlacementId());
                reportEvent("9000000042");

                if (TtDrawAdWrap.this.listener != null) {
                    TtDrawAdWrap.this.listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdShow", getAdSourceName(), getPlacementId());
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String s, int code) {
                Logger.error("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getAdSourceName(), getPlacementId());
                if (TtDrawAdWrap.this.listener != null) {
                    // Render failures become error type 3 with the ad's numeric code as text, e.g.
                    // code 107 becomes AdLoadError(3, "107", s).
                    TtDrawAdWrap.this.listener.onRenderFailed(new AdLoadError(3, String.valueOf(code), s));
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", v, v1, getAdSourceName(), getPlacementId());
                if (TtDrawAdWrap.this.listener != null) {
                    TtDrawAdWrap.this.listener.onRenderSuccess(view);
                }
            }
        });
        // Starts rendering; the outcome reaches the callback through onRenderSuccess or
        // onRenderFail above.
        ad.render();
    }

    /**
     * Same report shape as the Ks draw wrapper, except that both fixed fields are "15".
     */
    private void reportEvent(String type) {
        DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoBuilder()
            .withAppVersion(getAdUnitId())
            .withNetwork(type)
            .withUserAgent("15")
            .withManufacturer("15")
            .withBrand(getPlacementId())
            .withResolution(getAdSourceName())
            .withTimezone(getRequestId())
            .build();
        AdDotHelper.sendAdDot(deviceInfo);
    }
}
