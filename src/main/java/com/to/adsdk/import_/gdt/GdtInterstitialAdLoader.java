/*
 * Loads an interstitial ad by handing the config and callback to a GdtInterstitialWrap, which
 * reports load results to the callback itself; the loader only reports the request. Direct loads
 * go through AdManager.fetchAd.
 */
package com.to.adsdk.import_.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.fullscreen.GdtInterstitialWrap;

public class GdtInterstitialAdLoader extends GdtBaseAdLoader<GdtInterstitialWrap> {
    private static final String TAG = "ToGDTInterstitialAdLoader";
    public GdtInterstitialAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // The cast needs the loader's context to be an Activity; any other Context throws
        // ClassCastException before anything is requested.
        GdtInterstitialWrap interstitialWrap = new GdtInterstitialWrap((Activity) context, adConfig, callback);
        interstitialWrap.loadAd();
        // onAdRequest is sent after loadAd starts, so a result delivered synchronously by the wrap
        // would reach the callback before the request event.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        AdManager.getInstance().fetchAd(context, adRequest, callback);
    }
}
