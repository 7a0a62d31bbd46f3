/*
 * Requests one template native ad through NativeExpressAD2 and wraps the first returned item in a
 * GdtNativeAd. The size is set from config: the ad mode is the first size argument and the
 * priority value gives the height, with 0 meaning wrap-content. Video autoplays only on Wi-Fi and
 * starts muted. Success and failure arrive later in the listener, each with a freshly built trace
 * info, while onAdRequest is reported right after loadAd is called. Direct loads go through
 * AdManager.preloadAd.
 */
package com.to.adsdk.import_.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.nativead.GdtNativeAd;
import com.to.base.common.Logger;
import app.ad.AdLoadError;

import java.util.List;

/**
 * native  模板
 */
public class GdtNativeExpressAdLoader extends GdtBaseAdLoader<GdtNativeAd> {
    private static final String TAG = "ToGDTNativeExpressAdLoader";
    public GdtNativeExpressAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void requestAd(@NonNull final AdLoadCallback callback) {
        // getRequestId() is what the SDK receives as its placement id.
        NativeExpressAD2 nativeExpressAD = new NativeExpressAD2(context, getRequestId(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                Logger.debug("ToSdk", TAG, "onADLoaded");
                // Only the first item is wrapped. A null or empty list is reported through
                // onAdError.
                if (list != null && !list.isEmpty()) {
                    NativeExpressADData2 data2 = list.get(0);
                    loadCallback.onAdLoaded(new GdtNativeAd(adConfig, data2), buildRequest(), false);
                } else {
                    // Empty results use error type 1 with code "-9996", while onNoAD uses type 3
                    // with the SDK's own code and message.
                    callback.onAdError(new AdLoadError(1, String.valueOf(-9996), "ad is empty"), buildRequest());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG, "onNoAD");
                // The SDK's int code is turned into a string, so a code of 7 becomes "7".
                callback.onAdError(new AdLoadError(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildRequest());
            }
        });
        // no height configured: let the ad wrap its content
        int height;
        // Example: priority 0 gives height -2 (wrap-content); priority 300 is passed through as a
        // height of 300.
        if(adConfig.getPriority()==0){
            height = -2;
        }else {
            height = adConfig.getPriority();
        }
        nativeExpressAD.setAdSize(adConfig.getAdMode(), height);

        VideoOption2.Builder builder = new VideoOption2.Builder();
        // Sound stays off in the feed but is on in the detail page.
        VideoOption2 videoOption2 = builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0)
                .build();

        nativeExpressAD.setVideoOption2(videoOption2);
        // Asks for a single ad, matching the listener's use of only the first item.
        nativeExpressAD.loadAd(1);
        // Reported after the load call is issued, not after a result arrives.
        callback.onAdRequest(buildRequest());
    }

    @Override
    protected void doLoad(Context context, AdRequest adRequest, AdLoadCallback callback) {
        // Native loaders use preloadAd, while the interstitial and reward loaders use fetchAd and
        // loadAd.
        AdManager.getInstance().preloadAd(context, adRequest, callback);
    }
}
