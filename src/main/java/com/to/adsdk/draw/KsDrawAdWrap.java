/*
 * Wraps an already loaded KsDrawAd so callers can get its view through renderView. renderView
 * binds the interaction listener, takes the draw view and hands it back at once through
 * DrawAdCallback; the stored view and callback are then read by the click handler. Shows and
 * clicks are logged and reported through AdDotHelper, while the video callbacks only log.
 */
package com.to.adsdk.draw;

import android.content.Context;
import android.view.View;

import app.ad.AdLoadError;
import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

public class KsDrawAdWrap extends DrawAdWrap {
    private static final String TAG = "KSDrawVideoAdWrap";

    /**
     * Set by renderView and passed to onAdClicked, so the callback receives the same view it was
     * given on success.
     */
    private View view;
    /**
     * Replaced on every renderView call; the interaction listener reads this field, so clicks go
     * to the latest callback.
     */
    private DrawAdCallback listener;
    private KsDrawAd ad;

    public KsDrawAdWrap(KsDrawAd ad, AdRequest adRequest) {
        super(adRequest);
        this.ad = ad;
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public void renderView(Context context, DrawAdCallback listener) {
        Logger.info("ToSdk", TAG, "renderView", getAdSourceName(), getPlacementId());
        // A null ad fails at once with type 1; the callback is not stored, so no later click
        // reaches it.
        if (ad == null) {
            if (listener != null) {
                listener.onRenderFailed(new AdLoadError(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        this.listener = listener;
        // Bound before the view is built, so the interaction listener is in place before the view
        // can be shown.
        bindListener(ad);
        view = ad.getDrawView(context);
        if (listener != null) {
            listener.onRenderSuccess(view);
        }
    }

    private void bindListener(KsDrawAd ad) {
        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("ToSdk", TAG, "onAdClicked", getAdSourceName(), getPlacementId());
                reportEvent("9000000042");
                if (listener != null) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow() {
                Logger.info("ToSdk", TAG, "onAdShow", getAdSourceName(), getPlacementId());
                reportEvent("9000000041");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.info("ToSdk", TAG, "onVideoPlayEnd", getAdSourceName(), getPlacementId());

            }

            @Override
            public void onVideoPlayError() {
                Logger.info("ToSdk", TAG, "onVideoPlayError", getAdSourceName(), getPlacementId());
            }

            @Override
            public void onVideoPlayPause() {
                Logger.info("ToSdk", TAG, "onVideoPlayPause", getAdSourceName(), getPlacementId());
            }

            @Override
            public void onVideoPlayResume() {
                Logger.info("ToSdk", TAG, "onVideoPlayResume", getAdSourceName(), getPlacementId());
            }

            @Override
            public void onVideoPlayStart() {
                Logger.info("ToSdk", TAG, "onVideoPlayStart", getAdSourceName(), getPlacementId());
            }
        });
    }

    /**
     * Packs the ad unit, the given event code, placement, source name and request id into a
     * DeviceInfo and sends it through AdDotHelper; the two remaining fields are fixed strings.
     */
    private void reportEvent(String type) {
        DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoBuilder()
            .withAppVersion(getAdUnitId())
            .withNetwork(type)
            .withUserAgent("15")
            .withManufacturer("28")
            .withBrand(getPlacementId())
            .withResolution(getAdSourceName())
            .withTimezone(getRequestId())
            .build();
        AdDotHelper.sendAdDot(deviceInfo);
    }
}
