/*
 * Loads a full-screen video ad through the KsAdSDK load manager and reports it as an interstitial,
 * wrapping the first returned ad in a KsFullScreenWrap. The scene is keyed by the numeric
 * placement id from the base class. Results arrive through the listener, each with a freshly built
 * trace info, and onAdRequest is sent right after the load call is issued. Direct loads go through
 * AdManager.fetchAd.
 */
package com.to.adsdk.import_.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.fullscreen.KsFullScreenWrap;
import com.to.base.common.Logger;
import app.ad.AdLoadError;

import java.util.List;

public class KsInterstitialAdLoader extends KsBaseAdLoader<KsFullScreenWrap> {
    private static final String TAG = "ToKSInterstitialAdLoader";
    public KsInterstitialAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // Only the placement id is set on the scene; no count or size is configured here.
        KsScene scene = new KsScene.Builder(getPosId()).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.debug("ToSdk", TAG, "loadInterstitialAd", "onError", i, s, getRequestId());
                // SDK errors become type 3 with the int code as a string, so code 7 gives "7",
                // along with the SDK's message.
                callback.onAdError(new AdLoadError(3, String.valueOf(i), s),
                        buildRequest());
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                Logger.debug("ToSdk", TAG, "loadInterstitialAd", "onFullScreenVideoAdLoad");
                // Only the first returned ad is used. A null or empty list is reported through
                // onAdError.
                if (list != null && list.size() > 0) {
                    KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
                    callback.onAdLoaded(new KsFullScreenWrap(ksFullScreenVideoAd, adConfig), buildRequest(), false);
                } else {
                    // Type 1 with code "-9996" is the same empty-result error the gdt loaders use.
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                }
            }
        });

        // Sent after the load call is issued; if the SDK answered synchronously, its result would
        // reach the callback first.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // Interstitials use fetchAd, like the gdt interstitial loader.
        AdManager.getInstance().fetchAd(context, adRequest, callback);
    }
}
