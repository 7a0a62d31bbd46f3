/*
 * Drives one loaded native offer on screen. Binding a view tree finds its OwnNativeAdView, starts
 * a ViewImpressionMonitor on the tree and attaches one shared click listener. The first reported
 * show updates shown-ad records, sends report code 8 with the view size and calls onAdShow, while
 * clicks go to a ClickTracker that sends deeplink results back to the listener. getMediaView
 * builds a MediaAdView inside a fresh OwnNativeAdView and binds it itself, and destroy stops
 * tracking and drops the view, listener and tracker references.
 */
package com.anythink.basead.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.basead.listener.OfferAdListener;
import com.anythink.basead.ui.MediaAdView;
import com.anythink.basead.ui.OwnNativeAdView;
import com.anythink.core.common.config.h;
import com.anythink.core.common.config.i;
import com.anythink.core.common.config.t;
import com.anythink.core.common.config.u;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.internal.common.ClickTracker;
import sdk.internal.common.AdTrackingReporter;
import sdk.internal.common.AdTrackingInfo;
import sdk.internal.common.impression.ViewShowListener;
import sdk.internal.common.impression.ViewImpressionMonitor;
import app.lanrito.BidResponseCache;

import java.util.List;

public final class NativeAdRenderer {
    /**
     * The root passed to the last bindView call; destroy clears it.
     */
    View registeredView;

    ClickTracker clickTracker;

    /**
     * Created by the first bindView with that view's context and reused by later binds until
     * destroy stops and clears it; stopImpressionTracking only stops it.
     */
    ViewImpressionMonitor impressionMonitor;

    /**
     * The OwnNativeAdView found by the last successful registration. Its size goes into show and
     * click reports, and while it is null both skip reporting and listener calls.
     */
    OwnNativeAdView ownNativeAdView;

    /**
     * Set by every impression path before any reporting, so show tracking and onAdShow happen at
     * most once per object. destroy does not reset it.
     */
    boolean impressionReported;

    /**
     * Receives click, show and deeplink callbacks; every use is null-checked, so it may stay
     * unset.
     */
    OfferAdListener adListener;

    /**
     * Both sizes stay 0 until setMediaSize is called.
     */
    int mediaHeight;

    int mediaWidth;

    /**
     * One instance is set on the click views of every bind, so all clicks share the same tracker
     * and listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            NativeAdRenderer nativeAd = NativeAdRenderer.this;
            // With no registered OwnNativeAdView, for example after destroy, a click only
            // reaches the auto-track call below.
            if (nativeAd.ownNativeAdView != null) {
                Context applicationContext = view.getContext().getApplicationContext();
                // Created on the first click and reused afterwards. destroy clears it.
                if (nativeAd.clickTracker == null) {
                    nativeAd.clickTracker = new ClickTracker(applicationContext, nativeAd.adInfo, nativeAd.adConfig);
                }
                OfferAdListener listener = NativeAdRenderer.this.adListener;
                if (listener != null) {
                    listener.onAdClick();
                }
                // View size and click record are read at click time, so they reflect the current
                // layout.
                AdTrackingInfo params = new AdTrackingInfo(NativeAdRenderer.this.adInfo.d, "");
                params.viewHeight = NativeAdRenderer.this.ownNativeAdView.getHeight();
                params.viewWidth = NativeAdRenderer.this.ownNativeAdView.getWidth();
                params.clickRecord = NativeAdRenderer.this.ownNativeAdView.getAdClickRecord();
                NativeAdRenderer.this.clickTracker.handleClick(params, new ClickTracker.ClickCallback() {
                    @Override
                    public final void onDeeplinkResult(boolean deeplinkResult) {
                        OfferAdListener listener2 = NativeAdRenderer.this.adListener;
                        if (listener2 != null) {
                            listener2.onDeeplinkCallback(deeplinkResult);
                        }
                    }

                    @Override
                    public final void onClickStart() {
                    }

                    @Override
                    public final void onClickEnd() {
                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    Context context;

    u adConfig;

    i adInfo;

    /**
     * Stores the application context rather than the one passed in, so the renderer does not hold
     * the caller's context; adConfig and adInfo are kept as given.
     */
    public NativeAdRenderer(Context context, u adConfig, i adInfo) {
        this.context = context.getApplicationContext();
        this.adConfig = adConfig;
        this.adInfo = adInfo;
    }

    // Reports the impression only once.
    private void reportImpression() {
        if (this.impressionReported) {
            return;
        }
        this.impressionReported = true;
        if (this.adConfig instanceof t) {
            ShownAdRecordStore.getInstance().addRecord(this.context, ShownAdRecordStore.joinKey(this.adInfo.b, this.adInfo.c), this.adConfig, this.adInfo.k);
        }
        if (this.ownNativeAdView != null) {
            AdTrackingInfo params = new AdTrackingInfo(this.adInfo.d, "");
            params.viewHeight = this.ownNativeAdView.getHeight();
            params.viewWidth = this.ownNativeAdView.getWidth();
            AdTrackingReporter.report(8, this.adConfig, params);
            OfferAdListener listener = this.adListener;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /**
     * Like the other string getters here, falls back to "" when adConfig is null instead of
     * calling into it.
     */
    public final String catch__4() {
        h adData = this.adConfig;
        return (adData != null ? adData.i() : "");
    }

    public final String double__4() {
        h adData = this.adConfig;
        return (adData != null ? adData.l() : "");
    }

    public final String implements__4() {
        h adData = this.adConfig;
        return (adData != null ? adData.h() : "");
    }

    public final String import__4() {
        h adData = this.adConfig;
        return (adData != null ? adData.k() : "");
    }

    public final String getMediaUrl() {
        h adData = this.adConfig;
        return (adData != null ? adData.j() : "");
    }

    /**
     * Stops tracking, then drops the view, listener and tracker references and clears
     * impressionMonitor so a later bind creates a new one. Views still hold clickListener, which
     * now only auto-tracks.
     */
    public final void destroy() {
        stopImpressionTracking();
        this.registeredView = null;
        this.ownNativeAdView = null;
        this.adListener = null;
        this.clickTracker = null;
        ViewImpressionMonitor impressionTracker = this.impressionMonitor;
        if (impressionTracker != null) {
            impressionTracker.stopTracking();
            this.impressionMonitor = null;
        }
    }

    public final String short__4() {
        h adData = this.adConfig;
        return (adData != null ? adData.g() : "");
    }

    /**
     * Stored for MediaAdView.init, so it must be called before getMediaView to take effect.
     */
    public final void setMediaSize(int mediaWidth, int mediaHeight) {
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
    }

    /**
     * Stops the monitor but keeps it, so a later bindView restarts tracking on the same instance;
     * impressionReported is left as is, so a show already reported is not reported again.
     */
    public final void stopImpressionTracking() {
        ViewImpressionMonitor impressionTracker = this.impressionMonitor;
        if (impressionTracker != null) {
            impressionTracker.stopTracking();
        }
    }

    private void bindView(View view) {
        this.registeredView = view;
        // Runs the same once-only steps as reportImpression when the monitor sees the view shown.
        ViewShowListener impressionListener = new ViewShowListener() {
            @Override
            public final void onShow() {
                NativeAdRenderer nativeAd = NativeAdRenderer.this;
                if (nativeAd.impressionReported) {
                    return;
                }
                nativeAd.impressionReported = true;
                if (nativeAd.adConfig instanceof t) {
                    ShownAdRecordStore.getInstance().addRecord(nativeAd.context, ShownAdRecordStore.joinKey(nativeAd.adInfo.b, nativeAd.adInfo.c), nativeAd.adConfig, nativeAd.adInfo.k);
                }
                if (nativeAd.ownNativeAdView != null) {
                    AdTrackingInfo params = new AdTrackingInfo(nativeAd.adInfo.d, "");
                    params.viewHeight = nativeAd.ownNativeAdView.getHeight();
                    params.viewWidth = nativeAd.ownNativeAdView.getWidth();
                    AdTrackingReporter.report(8, nativeAd.adConfig, params);
                    OfferAdListener listener = nativeAd.adListener;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        };
        if (this.impressionMonitor == null) {
            this.impressionMonitor = new ViewImpressionMonitor(view.getContext());
        }
        // For t configs, marks this offer as bound under its offer key.
        if (this.adConfig instanceof t) {
            BoundOfferRecord.getInstance();
            BoundOfferRecord.getInstance();
            BoundOfferRecord.markBound(this.context, BoundOfferRecord.getOfferKey(this.adInfo));
        }
        // For f configs, binding removes the cached bid response for adInfo.c under 66 and drops
        // the won offer identified by the config's a().
        if (this.adConfig instanceof com.anythink.core.common.d.f) {
            BidResponseCache.getInstance().remove(this.adInfo.c, 66);
            com.anythink.core.common.WonOfferStore.getInstance();
            com.anythink.core.common.WonOfferStore.dropWonOffer(this.context, ((com.anythink.core.common.d.f) this.adConfig).a());
        }
        // Tracking starts last, after the bookkeeping above, on the whole bound tree.
        this.impressionMonitor.startTracking(view, impressionListener);
    }

    /**
     * Returns false, logging why, when the tree has no OwnNativeAdView or the one found has no
     * children; ownNativeAdView changes only on success, so a failed call keeps the earlier one.
     */
    private boolean registerOwnNativeAdView(View view) {
        // A one-slot array lets the recursive search hand back its result.
        OwnNativeAdView[] ownNativeAdViews = {null};
        findOwnNativeAdView(ownNativeAdViews, view);
        if (ownNativeAdViews[0] == null) {
            Log.i(com.anythink.core.common.short_.SdkConst.LOG_TAG, "Register View don't contain OwnNativeAdView.");
            return false;
        } else if (ownNativeAdViews[0].getChildCount() == 0) {
            Log.i(com.anythink.core.common.short_.SdkConst.LOG_TAG, "OwnNativeAdView View don't contain any child views.");
            return false;
        } else {
            this.ownNativeAdView = ownNativeAdViews[0];
            return true;
        }
    }

    public final h getAdConfig() {
        return this.adConfig;
    }

    public final View getMediaView(Context context, boolean needMediaView, boolean mediaViewOption, MediaAdView.CloseViewListener closeListener) {
        // adConfig must be non-null here. Returns null when j() is empty, needMediaView is false
        // or the config is not f; an f config with needMediaView true and a non-empty j() gives a
        // bound OwnNativeAdView.
        if (TextUtils.isEmpty(this.adConfig.j())) {
            return null;
        }
        if (needMediaView && this.adConfig instanceof com.anythink.core.common.d.f) {
            // The wrapper null-checks closeListener, so callers may pass null.
            MediaAdView mediaAdView = new MediaAdView(context, this.adConfig, this.adInfo.k, mediaViewOption, new MediaAdView.CloseViewListener() {
                @Override
                public final void onClickCloseView() {
                    if (closeListener != null) {
                        closeListener.onClickCloseView();
                    }
                }
            });
            // Uses the size from setMediaSize, or 0 by 0 if it was never called.
            mediaAdView.init(this.mediaWidth, this.mediaHeight);
            // The new OwnNativeAdView is the root with the MediaAdView as its child, so the
            // registration inside bindClickViews succeeds on it.
            OwnNativeAdView ownNativeAdView = new OwnNativeAdView(this.context);
            ownNativeAdView.addView(mediaAdView, new FrameLayout.LayoutParams(-1, -1));
            // Registers and tracks the returned view and replaces ownNativeAdView, so shows and
            // clicks report against it.
            bindClickViews(ownNativeAdView, mediaAdView.getClickViews());
            return ownNativeAdView;
        }
        return null;
    }

    public final void setAdListener(OfferAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Does nothing if registration fails. With a null list the listener goes on the root only;
     * with a list it goes only on those views, and an empty list attaches it nowhere.
     */
    public final void bindClickViews(View view, List<View> clickViews) {
        if (registerOwnNativeAdView(view)) {
            bindView(view);
            if (clickViews != null) {
                for (View clickView : clickViews) {
                    clickView.setOnClickListener(this.clickListener);
                }
                return;
            }
            view.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Like bindClickViews, but attaches the listener to every leaf view, leaving ViewGroups
     * themselves without it.
     */
    public final void bindClickView(View view) {
        if (registerOwnNativeAdView(view)) {
            bindView(view);
            setClickListenerRecursive(view, this.clickListener);
        }
    }

    // Searches the view tree for an OwnNativeAdView; the last one found wins.
    private void findOwnNativeAdView(OwnNativeAdView[] ownNativeAdViews, View view) {
        if (view instanceof ViewGroup) {
            if (view instanceof OwnNativeAdView) {
                ownNativeAdViews[0] = (OwnNativeAdView) view;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                findOwnNativeAdView(ownNativeAdViews, viewGroup.getChildAt(index));
            }
        }
    }

    // Sets the listener on every leaf view of the tree.
    private void setClickListenerRecursive(View view, View.OnClickListener onClickListener) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                setClickListenerRecursive(viewGroup.getChildAt(index), onClickListener);
            }
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    /**
     * Static form of reportImpression with the same once-only steps, applied to the given
     * renderer.
     */
    private static void reportImpression(NativeAdRenderer nativeAd) {
        if (nativeAd.impressionReported) {
            return;
        }
        nativeAd.impressionReported = true;
        if (nativeAd.adConfig instanceof t) {
            ShownAdRecordStore.getInstance().addRecord(nativeAd.context, ShownAdRecordStore.joinKey(nativeAd.adInfo.b, nativeAd.adInfo.c), nativeAd.adConfig, nativeAd.adInfo.k);
        }
        if (nativeAd.ownNativeAdView != null) {
            AdTrackingInfo params = new AdTrackingInfo(nativeAd.adInfo.d, "");
            params.viewHeight = nativeAd.ownNativeAdView.getHeight();
            params.viewWidth = nativeAd.ownNativeAdView.getWidth();
            AdTrackingReporter.report(8, nativeAd.adConfig, params);
            OfferAdListener listener = nativeAd.adListener;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
