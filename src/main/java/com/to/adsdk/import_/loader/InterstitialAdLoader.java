/*
 * Loads interstitial ads through ExternalAdHandle, keyed by the request's ad unit id, and wraps
 * each one in an ExternalFullScreenWrap. requestAd binds a listener before loading and then
 * reports the request. Ads served from cache only get the listener reattached, with a null
 * callback. The listener reports load and load failure to the callback and hands click, show,
 * close and video events to the wrap.
 */
package com.to.adsdk.import_.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.fullscreen.ExternalFullScreenWrap;
import com.to.base.common.Logger;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import app.ads.interstitial.api.AdEventListener2;
import app.ads.interstitial.api.ExternalAdHandle;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public class InterstitialAdLoader extends BaseAdLoader<ExternalFullScreenWrap> {

    /**"ToATInterstitialAdLoader"**/
    private static final String TAG17 = "ToATInterstitialAdLoader";

    public InterstitialAdLoader(Context context, AdRequest adConfig, AdLoadCallback<ExternalFullScreenWrap> callback) {
        super(context, adConfig, callback);
    }

    @Override
    protected void onAdLoadedFromCache(ExternalFullScreenWrap wrap) {
        // Binding with a null callback keeps play events reaching the cached wrap while load
        // results reach no caller; the callback null checks inside the listener cover this path.
        Logger.info("ToSdk", TAG17, "onAdLoadedFromCache", getRequestId());
        bindInterstitialListener(wrap, null);
    }

    @Override
    protected void requestAd(@NonNull AdLoadCallback callback) {
        // Unlike the banner, the placement comes from the ad unit id. onAdRequest is called
        // without a null check, so callback must not be null here.
        String placementID = adConfig.getAdUnitId();
        ExternalAdHandle interstitialAd = new ExternalAdHandle(context, placementID);
        ExternalFullScreenWrap wrap = new ExternalFullScreenWrap(interstitialAd,adConfig);
        // The listener goes on before loadAd so that a load event is not missed.
        bindInterstitialListener(wrap,callback);
        interstitialAd.loadAd();
        callback.onAdRequest(createDefaultAdInfo());
    }

    @Override
    protected void doLoad(Context context, AdRequest adConfig, AdLoadCallback callback) {
        AdManager.getInstance()
                .fetchAd(context, adConfig, callback);
    }

    private void bindInterstitialListener(ExternalFullScreenWrap wrap, @NonNull AdLoadCallback callback) {
        Logger.info("ToSdk", TAG17, "setInterstitialAdListener", getRequestId());
        // Two early returns: no wrap, or a wrap without a handle, leaves nothing bound.
        if (wrap == null) return;
        ExternalAdHandle handle = wrap.getAd();
        Logger.info("ToSdk", TAG17, "setInterstitialAdListener", "atInterstitial",handle);
        if (handle == null) return;
        Logger.info("ToSdk", TAG17, "setAdListener");
        handle.setListener(new AdEventListener2() {
            @Override
            public void onAdLoaded() {
                Logger.info("ToSdk", TAG17, "onInterstitialAdLoaded from network", getRequestId());
                // A preloaded ad stops listening once it has been loaded
                if (isPreload()){
                    // Further events then need a new listener, which onAdLoadedFromCache binds.
                    handle.setListener(null);
                }
                if (callback != null) {
                    // Trace info comes from the ad info of the handle's current status.
                    callback.onAdLoaded(wrap,createAdInfo(handle.getAdStatus().getAdInfo()),false);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (wrap!=null){
                    // Each play event is handed to the wrap with its ad info: click here, then
                    // show and close, then video end and start below.
                    wrap.onAdClick(adInfo);
                }
                Logger.info("ToSdk", TAG17, "onInterstitialAdClicked", getRequestId());
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                if (wrap!=null){
                    wrap.onAdShow2(adInfo);
                }
                Logger.info("ToSdk", TAG17, "onInterstitialAdShow", getRequestId());
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                if (wrap!=null){
                    wrap.onAdClose(adInfo);
                }
                Logger.info("ToSdk", TAG17, "onInterstitialAdClose", getRequestId());
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                Logger.info("ToSdk", TAG17, "onInterstitialAdLoadFail", getRequestId(), adError.getErrorCode());
                AdLoadError error = new AdLoadError(adError);
                // Failure trace info holds no ad info, since no ad was filled.
                AdTraceInfo info = createDefaultAdInfo();
                if (callback != null) {
                    callback.onAdError(error,info);
                }
            }

            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                if (wrap!=null){
                    wrap.onVideoComplete(adInfo);
                }
                Logger.info("ToSdk", TAG17, "onInterstitialAdVideoEnd", getRequestId());
            }

            @Override
            public void onAdVideoStart(AdInfo adInfo) {
                if (wrap!=null){
                    wrap.onVideoStart(adInfo);
                }
                Logger.info("ToSdk", TAG17, "onInterstitialAdVideoStart", getRequestId());
            }

            @Override
            public void onAdVideoError(AdError adError) {
                if (wrap!=null){
                    // A video error is passed to the wrap's onAdError, not to the callback, so the
                    // caller's load callback is not told of it.
                    wrap.onAdError(adError);
                }
                Logger.info("ToSdk", TAG17, "onInterstitialAdVideoError", getRequestId());
            }
        });

    }
}
