// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): each load answers on the main Looper, with
// placeholder ads for a non-zero pos id and with an error for pos id 0.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Every load answers locally, with no network request: pos id 0 always gets the no-fill error, and
 * any other id gets exactly adNum fresh placeholder ads. The real SDK asks its servers for these
 * ads instead.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId == 0) {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                    return;
                }
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsDrawAd());
                }
                listener.onDrawAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId == 0) {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                    return;
                }
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsFullScreenVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId == 0) {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsRewardVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId == 0) {
                    listener.onError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG);
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }
}
