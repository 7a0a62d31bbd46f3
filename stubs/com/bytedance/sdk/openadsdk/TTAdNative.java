// Stand-in for Pangle (com.bytedance.sdk.openadsdk): each load answers on the main Looper, with a
// placeholder ad when the slot has a code id and with an error when it has none.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * timeoutMillis is ignored and onTimeout is never called here, unlike Pangle, which calls
     * onTimeout when the splash is not loaded within that time.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(slot.getCodeId())) {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                } else {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                }
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(slot.getCodeId())) {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < slot.getAdCount(); i++) {
                        ads.add(new TTNativeExpressAd(context));
                    }
                    listener.onNativeExpressAdLoad(ads);
                } else {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(slot.getCodeId())) {
                    List<TTFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < slot.getAdCount(); i++) {
                        ads.add(new TTFeedAd(context));
                    }
                    listener.onFeedAdLoad(ads);
                } else {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(slot.getCodeId())) {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    // Cached follows the load at once here; Pangle calls it only after the video
                    // file has downloaded.
                    listener.onFullScreenVideoCached();
                } else {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(slot.getCodeId())) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    // As with the full-screen video, no file is downloaded, so cached comes right
                    // after the load.
                    listener.onRewardVideoCached();
                } else {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                }
            }
        });
    }
}
