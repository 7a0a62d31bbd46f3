/*
 * Wraps a loaded NativePlacement so the caller can check readiness, render it into an
 * ATNativeAdView and forward lifecycle calls. render takes the NativeAd out of the placement only
 * once the placement reports ready. It keeps that ad in nativeAd for destroy, resume and pause,
 * and reuses one adView across calls. Impression, click and close callbacks each send a report
 * through ATAdLoader. The AdInfo from the impression is kept in adData so the later close report
 * can reuse it.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativePlacement;
import com.anythink.nativead.api.NativeAd;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.ATAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

import app.ad.AdLoadError;
import app.ads.model.AdInfo;
import app.ads.model.AdStatusInfo;

/**
 * at-sdk
 */
public class AnythinkNativeAdWrap extends BaseNativeAd {


    public static final String TAG = "ATNativeAdWrap";
    /**
     * Set by the constructor. When null, isValid is false and render always takes the error
     * branch.
     */
    private NativePlacement anythinkNative;
    /**
     * Stays null until render finds the placement ready, so destroy, resume and pause do nothing
     * before a successful render.
     */
    private NativeAd nativeAd;
    /**
     * Created on the first successful render and reused by later renders with the same wrapper.
     */
    private ATNativeAdView adView;
    /**
     * Written by the impression callback and read by the close report, so a close that arrives
     * before any impression reports with null.
     */
    private AdInfo adData;

    public AnythinkNativeAdWrap(NativePlacement nativeAd,
                                AdRequest adRequest) {
        super(adRequest);
        this.anythinkNative = nativeAd;
    }

    @Override
    public boolean isValid() {
        // Ready only when the placement exists, its status object is non-null and that status says
        // ready. Any missing piece gives false.
        if (anythinkNative != null) {
            AdStatusInfo adStatusInfo = anythinkNative.checkAdStatus();
            if (adStatusInfo != null) {
                return adStatusInfo.isReady();
            }
        }

        return false;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void render(final Context context, final AdViewListener listener) {
        Logger.info("ToSdk", TAG, "renderView", ad, anythinkNative == null);


        // Validity is read once here and drives both the fetch below and the branch that follows.
        boolean valid = this.isValid();
        // The NativeAd is fetched only the first time, so a repeated render keeps the same ad and
        // just replaces its listener.
        if (valid && nativeAd == null) {
            this.nativeAd = anythinkNative.getNativeAd();
        }

        if (valid && nativeAd != null) {
            Logger.info("ToSdk", TAG, "mNativeAd not null");
            this.nativeAd.setNativeEventListener(new com.anythink.nativead.api.NativeEventListener() {

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, AdInfo adInfo) {
                    adData = adInfo;
                    reportEvent("9000000041", adInfo);
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, AdInfo adInfo) {
                    reportEvent("9000000042", adInfo);
                    if (listener != null) {
                        listener.onClick(atNativeAdView);
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                }
            });
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }

            AtNativeRender render = new AtNativeRender(context, nativeAd, ad);
            render.setListener(new AtNativeRender.AtCloseListener() {
                @Override
                public void onAdClose() {
                    reportEvent("9000000043", adData);
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onRenderDone() {
                    // Marks the wrapper shown, which changes what reportEvent passes to
                    // withCarrier for every later report.
                    setShown(true);
                }
            });
            // A failure here is only logged. prepare and onRenderSuccess below still run.
            try {
                this.nativeAd.renderAdView(adView, render);
            } catch (Exception e) {
                Logger.error("ToSdk", TAG, "renderAdView", e);
                e.printStackTrace();
            }
            this.nativeAd.prepare(adView, render.getAdViews(), null);
            if (listener != null) {
                // Success is signalled right after prepare, whether or not renderAdView threw,
                // together with the inherited index.
                listener.onRenderSuccess(adView, index);
            }

        } else {
            // Both a missing placement and a not-ready one land here. The caller is told through
            // onAdReady with code -9991 as a string, not through a render callback.
            Logger.error("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                listener.onAdReady(new AdLoadError(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }


    private void reportEvent(String event, AdInfo adInfo) {
        // The value is "2" once setShown(true) has run, otherwise null. For example, a click
        // reported before onRenderDone passes null.
        String ad = this.isShown() ? "2" : null;
        // ATAdLoader builds the report from the event code, the fixed "11", this wrapper's ad and
        // the SDK's AdInfo, then sends it.
        DeviceInfo deviceInfo = ATAdLoader.getInstance().buildRequest(event, "11", this.ad, adInfo)
                .withCarrier(ad).build();

        ATAdLoader.getInstance().sendReport(deviceInfo);
    }


}
