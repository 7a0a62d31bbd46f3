/*
 * Wraps a RewardVideoAD that is supplied after construction through setAd, and implements
 * RewardVideoCallback itself so events can be routed through this object. Each callback method
 * relays to the listener stored by showAd. For show, click and close it also sends an AdDotHelper
 * dot built with a DeviceInfo builder.
 */
package com.to.adsdk.void_.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.tosdk.DeviceInfo;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoCallback;

public class QqRewardAd extends RewardAdBase implements RewardVideoCallback{
    private RewardVideoAD qqAd;
    private RewardVideoCallback listener;
    /**
     * Copied from the request's ad unit id at construction and sent in the dot's brand slot.
     */
    private String posId;

    public QqRewardAd(final AdRequest adRequest) {
        super(adRequest);
        posId = adRequest.getAdUnitId();
    }

    @Override
    public boolean isValid() {
        // Invalid until setAd is called; after that only the SHOWED and OVERDUE results make it
        // invalid, so any other validity result counts as showable.
        if (qqAd==null) {
            return false;
        }
        VideoAdValidity validity = qqAd.checkValidity();
        if (VideoAdValidity.SHOWED.equals(validity) || VideoAdValidity.OVERDUE.equals(validity)) {
            return false;
        }
        return true;
    }

    public void setAd(RewardVideoAD ad) {
        qqAd = ad;
    }

    @Override
    public void showAd(Activity activity, RewardVideoCallback callback) {
        // setAd must come first because qqAd is used without a check; this call also replaces any
        // earlier listener.
        listener = callback;
        qqAd.showAD(activity);
    }

    @Override
    public void onReward(AdTraceInfo adTraceInfo) {
        if (listener!=null) {
            listener.onReward(adTraceInfo);
        }
    }

    @Override
    public void onPlayClicked(AdTraceInfo adTraceInfo) {
        if (listener!=null) {
            listener.onPlayClicked(adTraceInfo);
        }
        reportEvent("9000000042");
    }

    @Override
    public void onShow(AdTraceInfo adTraceInfo) {
        if (listener!=null) {
            listener.onShow(adTraceInfo);
        }
        reportEvent("9000000041");
    }

    @Override
    public void onClosed(AdTraceInfo adTraceInfo) {
        // Close is reported before relaying, while show and click are reported after.
        reportEvent("9000000043");
        if (listener!=null) {
            listener.onClosed(adTraceInfo);
        }
    }

    @Override
    public void onPlayEnd(AdTraceInfo adTraceInfo) {
        if (listener!=null) {
            listener.onPlayEnd(adTraceInfo);
        }
    }

    @Override
    public void onPlayStart(AdTraceInfo adTraceInfo) {
        if (listener!=null) {
            listener.onPlayStart(adTraceInfo);
        }
    }

    @Override
    public void onPlayFailed(AdTraceInfo adTraceInfo, AdLoadError adError) {
        if (listener!=null) {
            listener.onPlayFailed(adTraceInfo, adError);
        }
    }

    private void reportEvent(String event) {
        // Fills the builder slots with the ad unit id, the event code, "14", "8", posId, the ad
        // source name and the request id; TtRewardAd uses the same layout with "15" and the
        // placement id.
        AdDotHelper.sendAdDot(new DeviceInfo.DeviceInfoBuilder()
                .withAppVersion(getAdUnitId()).withNetwork(event)
                .withUserAgent("14").withManufacturer("8").withBrand(posId).withResolution(getAdSourceName()).withTimezone(getRequestId()).build());
    }
}
