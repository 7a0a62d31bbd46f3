/*
 * Native ad format that exposes adConfig text and URLs and wires a caller's views for impression
 * and click tracking. bindClickViews or bindClickView first hands the container to a
 * ViewImpressionMonitor, whose show callback records the impression in CapCache, reports code 8
 * and calls onAdShow. Because the shown flag is checked first, this happens at most once per
 * instance. The bind methods then attach the one shared click listener. A click lazily creates a
 * ClickTracker, calls onAdClick, and forwards the deeplink result to the listener. destroy stops
 * impression tracking and drops the listener, tracker and monitor.
 */
package com.anythink.basead.format;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.cache.CapCache;
import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.core.common.config.AdInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.internal.common.AdTrackingInfo;
import sdk.internal.common.AdTrackingReporter;
import sdk.internal.common.ClickTracker;
import sdk.internal.common.impression.ViewImpressionMonitor;
import sdk.internal.common.impression.ViewShowListener;

import java.util.List;
import java.util.Map;

public final class NativeAd extends BaseAd {
    private final String TAG = NativeAd.class.getSimpleName();
    
    AdInteractionListener listener;
    /**
     * Never reset, not even by destroy, so after the first impression a rebind or a second
     * visibility event reports nothing.
     */
    boolean shown;
    ClickTracker clickTracker;
    /**
     * Watches the bound view's visibility for impressions, not clicks. It is created on the first
     * bind and reused for later binds.
     */
    ViewImpressionMonitor clickHandler;

    View adView;

    public NativeAd(Context context, AdInfo adInfo, String unitId, boolean forceNotC) {
        super(context, adInfo, unitId, forceNotC);
    }

    @Override
    public final void load(Map<String, Object> localMap) {
        // Do nothing
    }

    private void trackShow() {
        if (!shown) {
            shown = true;
            CapCache.getInstance(context).recordImpression(adConfig);
            AdTrackingReporter.report(8, adConfig, new AdTrackingInfo(adInfo.requestId, ""));
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /**
     * Every bind restarts tracking on the given view with the same monitor and a fresh callback.
     * Because that callback checks shown, binding a second view after the impression adds no
     * report.
     */
    private void bindView(View view) {
        adView = view;
        ViewShowListener viewShowListener = () -> {
            if (!shown) {
                shown = true;
                CapCache.getInstance(context).recordImpression(adConfig);
                AdTrackingReporter.report(8, adConfig, new AdTrackingInfo(adInfo.requestId, ""));
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        };

        // The monitor is built from the view's context, not the ad's. A bind after destroy, which
        // nulls it, builds a new one.
        if (clickHandler == null) {
            clickHandler = new ViewImpressionMonitor(view.getContext());
        }
        clickHandler.startTracking(view, viewShowListener);
    }

    /**
     * Tracking is stopped before the monitor is nulled, since no reference would remain to stop it
     * afterwards. Views keep the shared click listener, so clicks after destroy still reach a
     * newly created ClickTracker.
     */
    public final void destroy() {
        unbindClickHandler();
        // Release resources
        this.listener = null;
        this.clickTracker = null;
        this.clickHandler = null;
    }

    /**
     * Does nothing if no view was ever bound or after destroy.
     */
    public final void unbindClickHandler() {
        if (null != clickHandler) {
            clickHandler.stopTracking();
        }
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The title comes from adConfig's size key. Like every getter below, it returns an empty
     * string when adConfig is null.
     */
    public final String getTitle() {
        return adConfig != null ? adConfig.getSizeKey() : "";
    }

    public final String getDescription() {
        return adConfig != null ? adConfig.getNativeTag() : "";
    }

    public final String getIconUrl() {
        return adConfig != null ? adConfig.getImageBackup() : "";
    }

    public final String getCallToAction() {
        return adConfig != null ? adConfig.getExtraParams() : "";
    }

    public final String getMediaUrl() {
        return adConfig != null ? adConfig.getLinkUrl() : "";
    }

    public final String getAdvertiser() {
        return adConfig != null ? adConfig.getClickUrl() : "";
    }

    /**
     * Register a view and a list of views that trigger
     * the {@link AdInteractionListener#onAdClick()} callback when clicked.
     * If clickableViews is null, the container view itself is registered.
     *
     * @param containerView  The view that contains native ad.
     * @param clickableViews a list of views that can trigger
     *                       the {@link AdInteractionListener#onAdClick()} callback when clicked.
     */
    public final void bindClickViews(View containerView, List<View> clickableViews) {
        bindView(containerView);

        // A non-null list replaces the container as the click target, and an empty list registers
        // no click view at all. The container is still tracked for impressions either way.
        if (clickableViews != null) {
            for (View v : clickableViews) {
                v.setOnClickListener(clickListener);
            }

        } else {
            containerView.setOnClickListener(clickListener);
        }
    }

    /**
     * Register every non-group view inside the container so that it triggers
     * the {@link AdInteractionListener#onAdClick()} callback when clicked.
     *
     * @param containerView The view that contains native ad.
     */
    public final void bindClickView(View containerView) {
        bindView(containerView);
        setClickListenerRecursive(containerView, clickListener);
    }

    private static View emptyView() {
        return null;
    }

    // traverse the whole view
    private void setClickListenerRecursive(View view, View.OnClickListener listener) {
        // Only leaf views get the listener; groups are just descended into. For a LinearLayout
        // holding an ImageView and a FrameLayout with a TextView, the ImageView and TextView
        // become clickable and neither layout does.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickListenerRecursive(group.getChildAt(i), listener);
            }
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * One shared instance serves every registered view, so all clicks on this ad go through a
     * single lazily created ClickTracker.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Created on the first click rather than at bind, and created again if destroy has
            // nulled it.
            if (clickTracker == null) {
                clickTracker = new ClickTracker(context, adInfo, adConfig);
            }

            // onAdClick fires before the click reaches the tracker, so the listener hears of the
            // click before any deeplink result.
            if (listener != null) {
                listener.onAdClick();
            }

            clickTracker.handleClick(
                    new AdTrackingInfo(adInfo.requestId, ""),
                    new ClickTracker.ClickCallback() {
                        @Override
                        public void onClickStart() {

                        }

                        @Override
                        public void onClickEnd() {

                        }

                        @Override
                        public void onDeeplinkResult(boolean isSuccess) {
                            // The listener is read when the result arrives, not when the click
                            // happened, so one cleared by destroy in between receives nothing.
                            if (listener != null) {
                                listener.onDeeplinkCallback(isSuccess);
                            }
                        }
                    });
            // Reports the click to the Sensors Data auto-tracking helper after the ad handling has
            // run.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
