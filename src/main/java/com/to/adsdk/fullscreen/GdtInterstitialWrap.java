/*
 * Loads and shows a com.qq.e UnifiedInterstitialAD. The constructor creates the SDK object with a
 * listener. That listener sends load success or failure to the given AdLoadCallback, and later
 * relays exposure, click, close and video events to the InterstitialCallback stored by show.
 * loadAd must run before show: it reads the request's app key as JSON to choose the full-screen or
 * regular variant, and show uses the same flag to pick the matching display call.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.to.base.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialCallback;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;

public class GdtInterstitialWrap extends BaseFullScreenAd {
    private static final String TAG = "GDTInterstitialWrap";
    private InterstitialCallback listener;
    /**
     * Set only by loadAd. It stays false unless the app key parses as JSON with isFullScreenVideo
     * equal to 1.
     */
    private boolean fullScreenVideo = false;
    private UnifiedInterstitialAD ad5;

    public GdtInterstitialWrap(Activity context, AdRequest request, @NonNull final AdLoadCallback callback) {
        super(request);
        // The whole load and display lifecycle goes through this one listener. The placement id
        // comes from the request handed to super.
        ad5 = new UnifiedInterstitialAD(context, getPlacementId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.info("ToSdk", TAG, "onADReceive",request);
                // Load success is announced before the media listener is attached. Only this
                // AdLoadCallback learns of the load, not the InterstitialCallback.
                callback.onAdLoaded(GdtInterstitialWrap.this,buildAdInfo(),false);
                if (ad5.getAdPatternType() == 2) {//视频类广告
                    // Video start, completion and error are watched only for this pattern type.
                    // For other types no media listener is set, so onBannerClose, onBannerRequest
                    // and onVideoError are never sent.
                    ad5.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Logger.info("ToSdk", TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Logger.info("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            Logger.info("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.info("ToSdk", TAG, "onVideoStart");
                            if (listener != null) {
                                // Video start is forwarded as onBannerClose and completion as
                                // onBannerRequest, matching the other wrappers in this package.
                                listener.onBannerClose(buildAdInfo());
                            }

                        }

                        @Override
                        public void onVideoPause() {
                            Logger.info("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.info("ToSdk", TAG, "onVideoComplete");
                            if (listener != null) {
                                listener.onBannerRequest(buildAdInfo());
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            Logger.info("ToSdk", TAG, "onVideoCached", adError.getErrorCode(), adError.getErrorMsg());
                            if (listener != null) {
                                // Playback errors use error type 3, with the SDK's numeric code
                                // turned into a string.
                                listener.onVideoError(buildAdInfo(), new AdLoadError(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Logger.info("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Logger.info("ToSdk", TAG, "onVideoPageClose");
                        }
                    });

                }
            }

            @Override
            public void onVideoCached() {
                Logger.info("ToSdk", TAG, "onVideoCached",request);

            }

            @Override
            public void onNoAD(AdError error) {
                Logger.error("ToSdk", TAG, "onNoAD", error.getErrorCode(), error.getErrorMsg(),getPlacementId());
                // A failed load goes to the AdLoadCallback in the same type 3 form, with the SDK
                // message.
                callback.onAdError(new AdLoadError(3,String.valueOf(error.getErrorCode()),error.getErrorMsg()),buildAdInfo());
            }

            @Override
            public void onADOpened() {
                Logger.info("ToSdk", TAG, "onADOpened",request);
            }

            @Override
            public void onADExposure() {
                Logger.info("ToSdk", TAG, "onADExposure",request);
                if (listener != null) {
                    // Exposure notifies the listener before it reports event 9000000041. Click and
                    // close below follow the same order.
                    listener.onBannerLoaded(buildAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Logger.info("ToSdk", TAG, "onADClicked",request);
                if (listener != null) {
                    listener.onBannerClick(buildAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADLeftApplication() {
                Logger.info("ToSdk", TAG, "onADLeftApplication",request);
            }

            @Override
            public void onADClosed() {
                Logger.info("ToSdk", TAG, "onADClosed",request);
                if (listener != null) {
                    listener.onBannerImpression(buildAdInfo());
                }
                reportEvent("9000000043");
            }


        });
    }

    @Override
    public boolean isValid() {
        // ad5 is assigned once in the constructor and never cleared, so validity really rests on
        // the SDK object's own check.
        return ad5!=null && ad5.isValid();
    }


    /**
     * Example: an app key of {"isFullScreenVideo":1} sets the flag and calls loadFullScreenAD. A
     * value of 0, or a missing name (optInt returns 0), clears the flag and uses loadAD. An empty
     * or unparsable key leaves the flag as it was, which is false on a first call.
     */
    public void loadAd(){
        AdRequest request = this.ad;
        if(request !=null){
            String json = request.getAppKey();
            JSONObject jsonObject = null;
            if(!TextUtils.isEmpty(json)){
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    // A parse error is only printed, and loading still goes ahead with the current
                    // flag.
                    e.printStackTrace();
                }
            }
            if(jsonObject != null){
                fullScreenVideo = jsonObject.optInt("isFullScreenVideo") == 1;
            }
        }
        if(fullScreenVideo){
            ad5.loadFullScreenAD();
        } else {
            ad5.loadAD();
        }
    }

    /**
     * Every event, not just errors, uses this trace info. It holds only the ad unit, placement and
     * request ids.
     */
    public AdTraceInfo buildAdInfo() {
        return GdtAdLoader.getInstance().buildErrorInfo(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void show(Activity activity, InterstitialCallback listener2) {
        this.listener = listener2;
        // The flag set by loadAd picks the show call that matches how the ad was loaded.
        if (fullScreenVideo) {
            ad5.showFullScreenAD(activity);
        }else {
            ad5.show(activity);
        }

    }


    private void reportEvent(String event) {
        // The constant "13" and the request held by the base class go with every event.
        GdtAdLoader.getInstance().reportSdkEvent(event, "13", ad);
    }

}
