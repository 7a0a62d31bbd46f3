/*
 * Loads a rewarded video through the KsAdSDK load manager and wraps the first returned
 * KsRewardVideoAd in a KsRewardAd. Unlike GdtRewardAdLoader, this loader wires no show, reward or
 * close events itself; only load success and failure reach the callback, each with a freshly built
 * trace info. Direct loads go through AdManager.loadAd.
 */
package com.to.adsdk.import_.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.void_.reward.KsRewardAd;
import com.to.base.common.Logger;
import app.ad.AdLoadError;

import java.util.List;

/**
 * 快手激励
 */
public class KsRewardAdLoader extends KsBaseAdLoader<KsRewardAd> {
    private static final String TAG = "ToKSRewardVideoAdLoader";

    public KsRewardAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);

    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // The scene carries only the numeric placement id parsed from the request id by the base
        // class.
        KsScene scene = new KsScene.Builder(getPosId()).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.debug("ToSdk", TAG, "loadRewardVideoAd", "onError", i, s, getRequestId());
                // SDK errors become type 3 with the int code as a string, so code 7 gives "7",
                // plus the SDK's message.
                callback.onAdError(new AdLoadError(3, String.valueOf(i), s),
                        buildRequest());
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad in the list is wrapped. A null or empty list is reported as an
                // error.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    // The KsRewardAd is built with the SDK ad first and the config second, the
                    // reverse of the argument order the gdt wrappers take.
                    callback.onAdLoaded(new KsRewardAd(ksRewardVideoAd, adConfig), buildRequest(), false);
                } else {
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                }
            }
        });

        // Sent after the load call is issued; the load result comes through the listener.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // Reward ads use loadAd, the same route as GdtRewardAdLoader.
        AdManager.getInstance().loadAd(context, adRequest, callback);
    }
}
