/*
 * Wraps a mediation SplashAd for one AdRequest. The constructor reads a fetch timeout from the
 * request's app key JSON and builds the SplashAd with a lifecycle listener, and loadAd then starts
 * the fetch with size extras. SDK callbacks are turned into AdEventSink calls and into ATAdLoader
 * reports under type "10". When loading fails, or finishes without a ready ad, the request is
 * handed to AdManager.showBannerAd while another config remains; otherwise the sink gets an error.
 * show displays only a ready ad and remembers the container for the later view report.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.loader.ATAdLoader;
import com.to.base.common.Logger;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.util.AdReportUtil;
import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import app.mediation.splash.api.SplashAd;
import app.ads.base.SplashAdLifecycleListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdWrapper extends SplashAdWrap{
    private static final String TAG = "ATSplashAdWrap";

    /**
     * Receives every notification; null is allowed and only drops notifications, while the
     * ATAdLoader reports still go out.
     */
    private AdEventSink listener;
    private SplashAd adWrapper;
    /**
     * Set by show just before displaying and read by the shown callback for the banner view
     * report; it stays null if that callback fires without show.
     */
    private ViewGroup container;

    public SplashAdWrapper(final Activity activity, final AdRequest request, final ViewGroup container, AdEventSink listener){
        super(request);
        // the request carries a JSON config that may hold the fetch timeout
        String appKey = request.getAppKey();
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(appKey)) {
            try {
                jsonObject = new JSONObject(appKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // org.json optInt yields 0 for a missing or non-numeric key, so {"fetchAdTimeout":3000}
        // gives 3000, while an empty, unparsable or keyless app key gives 0.
        int timeout = 0;
        if (jsonObject!=null) {
            timeout = jsonObject.optInt("fetchAdTimeout");
        }

        Logger.info("ToSdk", TAG, "fetchAdTimeout", timeout);
        this.listener = listener;
        // Captured at construction rather than in loadAd, so the load time reported in onAdLoaded
        // also counts any delay before loadAd is called.
        final long start = System.currentTimeMillis();
        // The SDK callbacks map by behaviour, not by name: onAdRemoved is forwarded as shown,
        // onAdDetached as clicked and onAdAttached as dismissed.
        adWrapper = new SplashAd(activity, getPlacementId(), null, new SplashAdLifecycleListener() {
            @Override
            public void onAdError(AdError adError) {
                Logger.info("ToSdk", TAG, "onNoAdError", adError);
                ATAdLoader.getInstance().reportLoadError("10", request, adError);
                // The failure is reported first, then the same activity, request, container and
                // sink go to AdManager.showBannerAd if another config remains; the sink hears the
                // error only when none remain and the SDK supplied an error object.
                if (request.hasNextConfig()) {
                    AdManager.getInstance().showBannerAd(activity, request, container, SplashAdWrapper.this.listener);
                } else if (SplashAdWrapper.this.listener!=null && adError!=null){
                    SplashAdWrapper.this.listener.onAdError(new AdLoadError(adError), createAdInfo(null));
                }
            }

            @Override
            public void onAdRemoved(AdInfo adInfo) {
                AdTraceInfo adTraceInfo = createAdInfo(adInfo);
                Logger.info("ToSdk", TAG, "onAdShow");
                if (SplashAdWrapper.this.listener!=null) {
                    SplashAdWrapper.this.listener.onAdShown(adTraceInfo);
                }
                ATAdLoader.getInstance().reportEvent("9000000041", "10", request, adInfo);
                ((AdReportUtil) null).reportBannerView(getAdSourceName(), adTraceInfo, SplashAdWrapper.this.container);
            }

            @Override
            public void onAdDetached(AdInfo adInfo) {
                Logger.info("ToSdk", TAG, "onAdClick");
                if (SplashAdWrapper.this.listener!=null) {
                    SplashAdWrapper.this.listener.onAdClicked(createAdInfo(adInfo));
                }
                ATAdLoader.getInstance().reportEvent("9000000042", "10", request, adInfo);
            }

            @Override
            public void onAdLoaded() {
                Logger.info("ToSdk", TAG, "onAdLoaded");
                // Elapsed milliseconds since construction, e.g. constructed at 1000 and loaded at
                // 1800 reports 800.
                ATAdLoader.getInstance().reportLoadTime("10", SplashAdWrapper.this.ad, System.currentTimeMillis() - start, adWrapper.getAdStatus().getAdInfo());
                // A load callback does not by itself mean the ad can be shown, so isValid is
                // checked again; a not-ready ad takes the same fallback as an error and ends in
                // -9992 "ad not ready" when no config remains.
                if (SplashAdWrapper.this.isValid()) {
                    if (SplashAdWrapper.this.listener!=null) {
                        SplashAdWrapper.this.listener.onAdLoaded(SplashAdWrapper.this, createAdInfo(null));
                    }
                } else {
                    if (SplashAdWrapper.this.ad.hasNextConfig()) {
                        AdManager.getInstance().showBannerAd(activity, SplashAdWrapper.this.ad, container, SplashAdWrapper.this.listener);
                    } else if (SplashAdWrapper.this.listener!=null){
                        SplashAdWrapper.this.listener.onAdError(new AdLoadError(1, String.valueOf(-9992), "ad not ready"), createAdInfo(null));
                    }
                }
            }

            @Override
            public void onAdAttached(AdInfo adInfo) {
                Logger.info("ToSdk", TAG, "onAdDismiss");
                if (SplashAdWrapper.this.listener!=null) {
                    SplashAdWrapper.this.listener.onAdDismissed(createAdInfo(adInfo));
                }
            }
        }, timeout);
    }

    /**
     * Used only for show's not-ready error; it passes the ad source name where createAdInfo passes
     * the ad unit id.
     */
    private AdTraceInfo buildDefaultAdInfo() {
        return ATAdLoader.getInstance().buildReport(getAdSourceName(), getPlacementId(), getRequestId(), null);
    }

    @Override
    public boolean isValid(){
        // Depends on adWrapper, which the constructor always sets.
        return adWrapper.isAdReady();
    }

    public void loadAd(){
        Map<String, Object> map = new HashMap<>();
        // Only positive values become local extras, so a getAdMode of 0 leaves key_width out
        // entirely; the load report is sent after loadAd has been started.
        if (ad.getAdMode()>0) {
            map.put("key_width", ad.getAdMode());
        }
        if (ad.getPriority()>0) {
            map.put("key_height", ad.getPriority());
        }
        adWrapper.setLocalExtra(map);
        adWrapper.loadAd();
        ATAdLoader.getInstance().reportEvent("9000000038", "10", ad, null);
    }

    private AdTraceInfo createAdInfo(AdInfo adInfo) {
        return ATAdLoader.getInstance().buildReport(getAdUnitId(), getPlacementId(), getRequestId(), adInfo);
    }

    @Override
    public void show(Activity activity, ViewGroup container){
        // A missing or finishing activity returns without any callback to the sink.
        if (activity==null || activity.isFinishing()) {
            return;
        }
        if (isValid()) {
            this.container = container;
            adWrapper.show(activity, container);
        } else if (listener!=null){
            listener.onAdError(new AdLoadError(1, String.valueOf(-9992), "ad not ready"), buildDefaultAdInfo());
        }
    }
}
