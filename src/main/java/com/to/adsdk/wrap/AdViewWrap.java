/*
 * Base for ad wrappers that own an Android view. It adds the view, its context and two callback
 * channels to the time-limited request kept by ExpiringAdCache. Subclasses call the listener with
 * banner events, while the three notify methods forward to the AdCallback. Each notify method does
 * nothing until setCallback has supplied one.
 */
package com.to.adsdk.wrap;

import android.content.Context;
import android.view.View;

import app.ad.AdTraceInfo;
import ads.banner.BannerCallbackAdapter;
import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;

public abstract class AdViewWrap<T extends View> extends ExpiringAdCache {
    protected T view;
    protected Context context;
    protected BannerCallbackAdapter listener;
    protected AdCallback callback;

    public AdViewWrap(Context context, T view, AdRequest ad) {
        super(ad);
        this.context = context;
        this.view = view;
    }

    /**
     * Like getSourceWeight, this reads the request without a null check, so the wrapper must hold
     * a non-null request.
     */
    public int getPriority() {
        return ad.getPriority();
    }

    public void notifyAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public AdRequest getAd() {
        return ad;
    }

    public Context getContext() {
        return context;
    }

    public T getView() {
        return view;
    }

    public void setView(T view) {
        this.view = view;
    }

    public int getSourceWeight() {
        return ad.getAdMode();
    }

    public void notifyAdFailed(AdTraceInfo info) {
        if (callback != null) {
            callback.onAdFailed(info);
        }
    }

    public void setListener(BannerCallbackAdapter listener) {
        this.listener = listener;
    }

    public void notifyAdLoaded(AdTraceInfo traceInfo) {
        if (callback != null) {
            callback.onAdLoaded(traceInfo);
        }
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public abstract void destroy();

    public interface ViewCallback {
        void onViewReady(View view);
    }

    /**
     * Receives the notices sent by notifyAdLoaded, notifyAdClosed and notifyAdFailed.
     */
    public interface AdCallback {
        void onAdLoaded(AdTraceInfo traceInfo);

        void onAdClosed();

        void onAdFailed(AdTraceInfo adTraceInfo);
    }
}
