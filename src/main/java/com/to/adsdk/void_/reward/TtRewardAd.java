/*
 * Wraps a loaded TTRewardVideoAd. showAd first installs an interaction listener that turns
 * playback events into RewardVideoCallback calls and AdDotHelper dots. It then installs a download
 * listener that dots the first active, finished and installed stages, and only after that starts
 * playback, so the listeners are in place once playback begins. The three flags live on the
 * instance and are never reset, so a stage dotted during one show is not dotted again on a later
 * show.
 */
package com.to.adsdk.void_.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TTAdLoader;
import com.to.tosdk.DeviceInfo;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoCallback;

public class TtRewardAd extends RewardAdBase {
    // each download stage is reported only once
    private boolean activeReported;
    private boolean installedReported;
    private boolean finishedReported;
    private TTRewardVideoAd ttAd;

    public TtRewardAd(TTRewardVideoAd ttAd, final AdRequest adRequest) {
        super(adRequest);
        this.ttAd = ttAd;
    }

    @Override
    public boolean isValid() {
        // Only null is rejected; the SDK object is not asked whether it can still be shown.
        return ttAd!=null;
    }

    public AdTraceInfo createAdInfo() {
        return TTAdLoader.buildReport(getAdUnitId(), getPlacementId(), getRequestId());
    }

    @Override
    public void showAd(Activity activity, final RewardVideoCallback callback) {
        ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                reportEvent("9000000041");
                if (callback!=null) {
                    callback.onShow(createAdInfo());
                }

                if (callback!=null) {
                    callback.onPlayStart(createAdInfo());
                }
            }

            @Override
            public void onAdVideoBarClick() {

                if (callback!=null) {
                    callback.onPlayClicked(createAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                reportEvent("9000000043");
                if (callback!=null) {
                    callback.onClosed(createAdInfo());
                }
            }

            @Override
            public void onVideoComplete() {
                if (callback!=null) {
                    callback.onPlayEnd(createAdInfo());
                }
            }

            @Override
            public void onVideoError() {
                // Play errors carry -9991 with the message "ad render error"; no dot is sent.
                if (callback!=null) {
                    callback.onPlayFailed(createAdInfo(), new AdLoadError(1, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                if (callback!=null) {
                    callback.onReward(createAdInfo());
                }
            }

            // Skips, idle, paused and failed downloads produce neither a callback nor a dot.
            @Override
            public void onSkippedVideo() {

            }
        });

        ttAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!activeReported) {
                    activeReported = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!finishedReported) {
                    finishedReported = true;
                    reportEvent("9000000045");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!installedReported) {
                    installedReported = true;
                    reportEvent("9000000046");
                }
            }
        });

        ttAd.showRewardVideoAd(activity);
    }

    private void reportEvent(String event) {
        // Sends the ad unit id, the event code, "14", "15", the placement id, the ad source name
        // and the request id in the builder slots named by the calls.
        AdDotHelper.sendAdDot(new DeviceInfo.DeviceInfoBuilder()
                .withAppVersion(getAdUnitId()).withNetwork(event)
                .withUserAgent("14").withManufacturer("15").withBrand(getPlacementId()).withResolution(getAdSourceName()).withTimezone(getRequestId()).build());
    }
}
