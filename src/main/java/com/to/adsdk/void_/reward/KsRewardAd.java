/*
 * Wraps a loaded KsRewardVideoAd whose validity comes from the SDK's isAdEnable. showAd installs a
 * fresh interaction listener bound to the given callback and then starts playback. Each SDK event
 * becomes a RewardVideoCallback call carrying a new trace info from KsAdLoader. Show, click and
 * close also go to KsAdLoader.reportSdkEvent under type "14".
 */
package com.to.adsdk.void_.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.KsAdLoader;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoCallback;

public class KsRewardAd extends RewardAdBase {

    private KsRewardVideoAd ksAd;

    public KsRewardAd(KsRewardVideoAd ksAd, final AdRequest adRequest) {
        super(adRequest);
        this.ksAd = ksAd;
    }

    @Override
    public boolean isValid() {
        return ksAd!=null && ksAd.isAdEnable();
    }

    public AdTraceInfo createAdInfo() {
        return KsAdLoader.getInstance().buildErrorInfo(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void showAd(Activity activity, final RewardVideoCallback callback) {

        // Set again on every showAd call, so a second call replaces the earlier callback; ksAd
        // must be non-null here even though isValid tolerates null.
        ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (callback!=null) {
                    callback.onPlayClicked(createAdInfo());
                }
                reportEvent("9000000042");
            }

            // Close is reported before the callback, while click is reported after it.
            @Override
            public void onPageDismiss() {
                reportEvent("9000000043");
                if (callback!=null) {
                    callback.onClosed(createAdInfo());
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (callback!=null) {
                    callback.onPlayFailed(createAdInfo(), new AdLoadError(3, String.valueOf(i), String.valueOf(i1)));
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (callback!=null) {
                    callback.onPlayEnd(createAdInfo());
                }
            }

            @Override
            public void onVideoPlayStart() {
                reportEvent("9000000041");
                if (callback!=null) {
                    // One trace info is shared by onShow and onPlayStart, and the report has
                    // already been sent before either.
                    AdTraceInfo adTraceInfo = createAdInfo();
                    callback.onShow(adTraceInfo);
                    callback.onPlayStart(adTraceInfo);
                }
            }

            @Override
            public void onRewardVerify() {
                if (callback!=null) {
                    callback.onReward(createAdInfo());
                }
            }
        });
        ksAd.showRewardVideoAd(activity, null);
    }

    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportSdkEvent(event, "14", ad);
    }
}
