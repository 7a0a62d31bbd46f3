/*
 * Wraps an express native ad from a second network and keeps the view it renders. The first render
 * binds interaction listeners, plus download listeners for interaction type 4, then starts
 * rendering. Once a view is cached, later render calls hand it straight to the new listener.
 * Clicks, shows and download milestones are sent as ad dots built by reportEvent.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.View;

import app.activity.ActivityStackManager;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

public class TtNativeAd extends BaseNativeAd {

    public static final String TAG = "TTNativeAdWrap";

    private TTNativeExpressAd expressAd;
    /**
     * Ensures only the first onDownloadActive is reported for this ad.
     */
    private boolean downloadStarted;
    private View renderedView;
    private AdViewListener listener;

    public TtNativeAd(AdRequest ad, TTNativeExpressAd data) {
        super(ad);
        this.expressAd = data;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Returns -1 when there is no ad, otherwise the ad's own image mode.
     */
    public int getImageMode() {
        return expressAd == null ? -1 : expressAd.getImageMode();
    }

    @Override
    public void render(Context context, AdViewListener listener) {
        // The listener is stored even on the cached path, so later click and render callbacks
        // reach the newest one.
        this.listener = listener;
        if (renderedView != null) {
            if (listener != null) {
                listener.onRenderSuccess(renderedView, index);
            }
        } else {
            bindListeners(expressAd);
            expressAd.render();
        }
    }

    private void bindListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("ToSdk", TAG, "onAdClicked");
                // Clicks go to the listener before being reported; shows are only reported.
                if (listener != null) {
                    listener.onClick(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("ToSdk", TAG, "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.info("ToSdk", TAG, "onRenderFail", msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("ToSdk", TAG, "onRenderSuccess", width, height);
                // The view is cached with a white background so repeated render calls can reuse
                // it.
                renderedView = view;
                renderedView.setBackgroundColor(ActivityStackManager.getApplication().getResources().getColor(android.R.color.white));
                if (TtNativeAd.this.listener != null) {
                    TtNativeAd.this.listener.onRenderSuccess(view, index);
                }
            }
        });
        // Download tracking is attached only for interaction type 4; other types stop after the
        // interaction listener.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                Logger.info("ToSdk", TAG, "onDownloadActive");
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                Logger.info("ToSdk", TAG, "onDownloadFailed");
            }

            // Finish and install are reported on every callback, with no flag guarding them.
            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                reportEvent("9000000045");
                Logger.info("ToSdk", TAG, "onDownloadFinished");
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                Logger.info("ToSdk", TAG, "onDownloadPaused");
            }

            @Override
            public void onIdle() {
                Logger.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onInstalled(String s, String s1) {
                reportEvent("9000000046");
                Logger.info("ToSdk", TAG, "onInstalled");
            }
        });
    }


    /**
     * Builds the dot by placing values in the builder slots as they stand: the ad unit id as app
     * version, the event id as network, the fixed "11" and "15", then the placement id, ad source
     * name and request id. The dot is sent through AdDotHelper.
     */
    private void reportEvent(String eventId) {

        DeviceInfo info = new DeviceInfo.DeviceInfoBuilder()
                .withAppVersion(getAdUnitId())
                .withNetwork(eventId)
                .withUserAgent("11")
                .withManufacturer("15")
                .withBrand(getPlacementId())
                .withResolution(getAdSourceName())
                .withTimezone(getRequestId())
                .build();

        AdDotHelper.sendAdDot(info);
    }

}
