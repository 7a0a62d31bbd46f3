/*
 * Loads banner ads through ATBannerView and reports the results to an AdLoadCallback. requestAd
 * builds a fresh view and its ATBannerAdWrap, sizes the view from the request, attaches a listener
 * and then starts loading. Ads served from cache only get the listener reattached, with no
 * callback. The listener reports load and failure to the callback and sends show, click, close and
 * auto-refresh events to the wrap, building trace info for each through BaseAdLoader.createAdInfo.
 */
package com.to.adsdk.import_.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.wrap.ATBannerAdWrap;
import com.to.adsdk.wrap.AdViewWrap;
import com.to.base.common.Logger;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * "ToATBannerAdLoader"
 */
public class BannerAdLoader extends BaseAdLoader<ATBannerAdWrap> {

    /** "ToATBannerAdLoader" **/
    private static final String TAG18 = "ToATBannerAdLoader";

    /**
     * Set by requestAd to the wrap and view of the latest fresh request; a cached wrap is never
     * stored here.
     */
    private ATBannerAdWrap bannerWrap;
    private ATBannerView bannerView;
    private String placementId;

    public BannerAdLoader(Context context, AdRequest adConfig, AdLoadCallback<ATBannerAdWrap> callback) {
        super(context, adConfig, callback);
    }

    /**
     * Passes a null callback, so the load results of a cached wrap reach no caller, while the
     * view's show, click, close and refresh events still reach the wrap.
     */
    @Override
    protected void onAdLoadedFromCache(ATBannerAdWrap wrap) {
        Logger.info("ToSdk", TAG18, "onAdLoadedFromCache", getRequestId());
        bindBannerListener(wrap,null);
    }

    /**
     * The listener is bound before loadAd so an early load event is not missed. onAdRequest fires
     * only after loading starts, and is skipped when callback is null.
     */
    @Override
    protected void requestAd(AdLoadCallback callback) {
        Context context = this.context;
        bannerView = new ATBannerView(context);
        bannerWrap = new ATBannerAdWrap(context,bannerView,adConfig);
        configureView(bannerView);
        bindBannerListener(bannerWrap,callback);
        bannerView.loadAd();
        if (callback != null) {
            callback.onAdRequest(createDefaultAdInfo());
        }
    }

    @Override
    protected void doLoad(Context context, AdRequest adConfig, AdLoadCallback callback) {
        AdManager.getInstance()
                .requestAd(context, adConfig,callback);
    }


    /**
     * Sizes the banner from the request and sets its placement id.
     */
    private void configureView(ATBannerView bannerView) {
        // Width comes from getAdMode and height from getPriority. A height of 0 or below becomes
        // WRAP_CONTENT, so priority 0 gives a wrap-content height, while priority 250 gives a
        // height of 250 pixels.
        int priority = adConfig.getPriority();
        if (priority <= 0) {
            priority = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(adConfig.getAdMode(), priority));
        // The view's placement id is the loader's request id, not a value taken from the request.
        bannerView.setPlacementId(getRequestId());
    }

    private void bindBannerListener(ATBannerAdWrap bannerWrap, AdLoadCallback callback) {
        // Does nothing when the wrap is null. A null callback is allowed and is what the cache
        // path passes.
        if (bannerWrap == null) return;
        ATBannerView view = bannerWrap.getView();
        view.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Logger.info("ToSdk", TAG18,"onBannerLoaded", getRequestId());
                // Trace info is built from the ad info the view reports for its current status.
                AdTraceInfo info = createAdInfo(view.checkAdStatus().getAdInfo());
                // A preloaded banner stops listening once it has been loaded
                if (isPreload()){
                    // Later events then go unheard until onAdLoadedFromCache binds a new listener
                    // to the same view.
                    view.setBannerAdListener(null);
                }
                if (callback!=null){
                    callback.onAdLoaded(bannerWrap,info,false);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Logger.info("ToSdk", TAG18,"onBannerFailed", getRequestId(), adError.getErrorCode());
                if (callback!=null){
                    // Failures carry default trace info, built with no ad info, since no ad was
                    // filled.
                    callback.onAdError(new AdLoadError(adError), createDefaultAdInfo());
                }
            }

            @Override
            public void onBannerClicked(AdInfo adInfo) {
                Logger.info("ToSdk", TAG18,"onBannerClicked", getRequestId());
                // Click, show and close events go to the wrap, not to the callback, each with
                // trace info built from that event's ad info.
                AdTraceInfo info = createAdInfo(adInfo);
                bannerWrap.reportDisplayFailure(info,adInfo);
            }

            @Override
            public void onBannerShow(AdInfo adInfo) {
                Logger.info("ToSdk", TAG18,"onBannerShow", getRequestId());
                AdTraceInfo info = createAdInfo(adInfo);
                bannerWrap.reportLoadSuccess(info,adInfo);
            }

            @Override
            public void onBannerClose(AdInfo adInfo) {
                Logger.info("ToSdk", TAG18,"onBannerClose", getRequestId());
                bannerWrap.reportLoadFailure(createAdInfo(adInfo),adInfo);
            }

            @Override
            public void onBannerAutoRefreshed(AdInfo adInfo) {
                Logger.info("ToSdk", TAG18,"onBannerAutoRefreshed", getRequestId(),view.getWidth(),view.getHeight());
                // Each auto-refresh passes the new ad's trace info to the wrap's show. A refresh
                // failure goes to the wrap's load with the error and default trace info.
                bannerWrap.show(createAdInfo(adInfo),adInfo);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Logger.info("ToSdk", TAG18,"onBannerAutoRefreshFail", getRequestId(), adError.getErrorCode());
                bannerWrap.load(adError,createDefaultAdInfo());
            }

        });
    }


    public interface Callback2 {
        void onLoaded(AdViewWrap.ViewCallback viewAdData);
    }
}
