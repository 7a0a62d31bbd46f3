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

/**
 * Native ad bound to a view tree that contains an OwnNativeAdView. It reports one impression and
 * routes clicks.
 */
public final class NativeAdRenderer {
    View catch__4;

    ClickTracker double__4;

    ViewImpressionMonitor implements__4;

    OwnNativeAdView instanceof__3;

    /**
     * Set by every impression path before any reporting, so show tracking and onAdShow happen at
     * most once per object. native__4 does not reset it.
     */
    boolean int__4;

    OfferAdListener short__4;

    int strictfp__3;

    int switch__3;

    View.OnClickListener native__4 = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            NativeAdRenderer nativeAd = NativeAdRenderer.this;
            // With no registered OwnNativeAdView, for example after native__4, a click only
            // reaches the auto-track call below.
            if (nativeAd.instanceof__3 != null) {
                Context applicationContext = view.getContext().getApplicationContext();
                // Created on the first click and reused afterwards. native__4 clears it.
                if (nativeAd.double__4 == null) {
                    nativeAd.double__4 = new ClickTracker(applicationContext, nativeAd.void__4, nativeAd.import__4);
                }
                OfferAdListener listener = NativeAdRenderer.this.short__4;
                if (listener != null) {
                    listener.onAdClick();
                }
                AdTrackingInfo params = new AdTrackingInfo(NativeAdRenderer.this.void__4.d, "");
                params.viewHeight = NativeAdRenderer.this.instanceof__3.getHeight();
                params.viewWidth = NativeAdRenderer.this.instanceof__3.getWidth();
                params.clickRecord = NativeAdRenderer.this.instanceof__3.getAdClickRecord();
                NativeAdRenderer.this.double__4.handleClick(params, new ClickTracker.ClickCallback() {
                    @Override
                    public final void onDeeplinkResult(boolean deeplinkResult) {
                        OfferAdListener listener2 = NativeAdRenderer.this.short__4;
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

    Context this__5;

    u import__4;

    i void__4;

    public NativeAdRenderer(Context context, u adConfig, i adInfo) {
        // Only the application context is kept, so this object does not hold on to the caller's
        // context.
        this.this__5 = context.getApplicationContext();
        this.import__4 = adConfig;
        this.void__4 = adInfo;
    }

    // Reports the impression only once.
    private void switch__3() {
        if (this.int__4) {
            return;
        }
        this.int__4 = true;
        // A record is stored only for t configs, keyed by adInfo.b joined with adInfo.c.
        if (this.import__4 instanceof t) {
            ShownAdRecordStore.this__5().this__6(this.this__5, ShownAdRecordStore.this__8(this.void__4.b, this.void__4.c), this.import__4, this.void__4.k);
        }
        // Event 8 and onAdShow need the registered view for its size. Without the view, the flag
        // is still set, so this impression is never reported later.
        if (this.instanceof__3 != null) {
            AdTrackingInfo params = new AdTrackingInfo(this.void__4.d, "");
            params.viewHeight = this.instanceof__3.getHeight();
            params.viewWidth = this.instanceof__3.getWidth();
            AdTrackingReporter.report(8, this.import__4, params);
            OfferAdListener listener = this.short__4;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    public final String catch__4() {
        h adData = this.import__4;
        return (adData != null ? adData.i() : "");
    }

    public final String double__4() {
        h adData = this.import__4;
        return (adData != null ? adData.l() : "");
    }

    public final String implements__4() {
        h adData = this.import__4;
        return (adData != null ? adData.h() : "");
    }

    public final String import__4() {
        h adData = this.import__4;
        return (adData != null ? adData.k() : "");
    }

    public final String int__4() {
        h adData = this.import__4;
        return (adData != null ? adData.j() : "");
    }

    /**
     * Stops tracking and drops views, listener and click controller. Releasing and nulling the
     * tracker makes the next registration create a new one.
     */
    public final void native__4() {
        void__4();
        this.catch__4 = null;
        this.instanceof__3 = null;
        this.short__4 = null;
        this.double__4 = null;
        ViewImpressionMonitor impressionTracker = this.implements__4;
        if (impressionTracker != null) {
            impressionTracker.stopTracking();
            this.implements__4 = null;
        }
    }

    public final String short__4() {
        h adData = this.import__4;
        return (adData != null ? adData.g() : "");
    }

    /**
     * Stored for MediaAdView.init, so it must be called before this__7 to take effect.
     */
    public final void this__5(int mediaWidth, int mediaHeight) {
        this.switch__3 = mediaWidth;
        this.strictfp__3 = mediaHeight;
    }

    public final void void__4() {
        ViewImpressionMonitor impressionTracker = this.implements__4;
        if (impressionTracker != null) {
            impressionTracker.stopTracking();
        }
    }

    private void implements__5(View view) {
        this.catch__4 = view;
        ViewShowListener impressionListener = new ViewShowListener() {
            @Override
            public final void onShow() {
                NativeAdRenderer nativeAd = NativeAdRenderer.this;
                if (nativeAd.int__4) {
                    return;
                }
                nativeAd.int__4 = true;
                if (nativeAd.import__4 instanceof t) {
                    ShownAdRecordStore.this__5().this__6(nativeAd.this__5, ShownAdRecordStore.this__8(nativeAd.void__4.b, nativeAd.void__4.c), nativeAd.import__4, nativeAd.void__4.k);
                }
                if (nativeAd.instanceof__3 != null) {
                    AdTrackingInfo params = new AdTrackingInfo(nativeAd.void__4.d, "");
                    params.viewHeight = nativeAd.instanceof__3.getHeight();
                    params.viewWidth = nativeAd.instanceof__3.getWidth();
                    AdTrackingReporter.report(8, nativeAd.import__4, params);
                    OfferAdListener listener = nativeAd.short__4;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        };
        // One tracker is reused across registrations. startTracking runs on every registration.
        if (this.implements__4 == null) {
            this.implements__4 = new ViewImpressionMonitor(view.getContext());
        }
        // These steps run when a view is registered, not when the impression fires.
        if (this.import__4 instanceof t) {
            BoundOfferRecord.getInstance();
            BoundOfferRecord.getInstance();
            BoundOfferRecord.markBound(this.this__5, BoundOfferRecord.getOfferKey(this.void__4));
        }
        if (this.import__4 instanceof com.anythink.core.common.d.f) {
            // Removes the cached bid entry for adInfo.c with 66 once the ad is bound to a view.
            BidResponseCache.getInstance().remove(this.void__4.c, 66);
            com.anythink.core.common.this$short.this__5();
            com.anythink.core.common.this$short.this__7(this.this__5, ((com.anythink.core.common.d.f) this.import__4).a());
        }
        this.implements__4.startTracking(view, impressionListener);
    }

    /**
     * Requires an OwnNativeAdView with at least one child somewhere in the tree. On failure it
     * logs and returns false, and any earlier registration stays in place.
     */
    private boolean short__5(View view) {
        OwnNativeAdView[] ownNativeAdViews = {null};
        this__11(ownNativeAdViews, view);
        if (ownNativeAdViews[0] == null) {
            Log.i(com.anythink.core.common.short_.catch__2.protected__2, "Register View don't contain OwnNativeAdView.");
            return false;
        } else if (ownNativeAdViews[0].getChildCount() == 0) {
            Log.i(com.anythink.core.common.short_.catch__2.protected__2, "OwnNativeAdView View don't contain any child views.");
            return false;
        } else {
            this.instanceof__3 = ownNativeAdViews[0];
            return true;
        }
    }

    public final h this__6() {
        return this.import__4;
    }

    /**
     * Returns null when j() is empty, when no media view is wanted, or when the config is not an
     * f. The built view is registered at once, so impression tracking starts here.
     */
    public final View this__7(Context context, boolean needMediaView, boolean mediaViewOption, MediaAdView.CloseViewListener closeListener) {
        if (TextUtils.isEmpty(this.import__4.j())) {
            return null;
        }
        if (needMediaView && this.import__4 instanceof com.anythink.core.common.d.f) {
            MediaAdView mediaAdView = new MediaAdView(context, this.import__4, this.void__4.k, mediaViewOption, new MediaAdView.CloseViewListener() {
                @Override
                public final void onClickCloseView() {
                    if (closeListener != null) {
                        closeListener.onClickCloseView();
                    }
                }
            });
            mediaAdView.init(this.switch__3, this.strictfp__3);
            OwnNativeAdView ownNativeAdView = new OwnNativeAdView(this.this__5);
            // -1 is MATCH_PARENT in both directions.
            ownNativeAdView.addView(mediaAdView, new FrameLayout.LayoutParams(-1, -1));
            this__9(ownNativeAdView, mediaAdView.getClickViews());
            return ownNativeAdView;
        }
        return null;
    }

    public final void this__8(OfferAdListener listener) {
        this.short__4 = listener;
    }

    /**
     * A non-null clickViews list gets the listener on exactly its views, and an empty list gives
     * no click targets. Only a null list makes the whole view clickable.
     */
    public final void this__9(View view, List<View> clickViews) {
        if (short__5(view)) {
            implements__5(view);
            if (clickViews != null) {
                for (View clickView : clickViews) {
                    clickView.setOnClickListener(this.native__4);
                }
                return;
            }
            view.setOnClickListener(this.native__4);
        }
    }

    /**
     * Every leaf view gets the click listener. ViewGroups themselves get none.
     */
    public final void this__10(View view) {
        if (short__5(view)) {
            implements__5(view);
            this__12(view, this.native__4);
        }
    }

    // Searches the view tree for an OwnNativeAdView; the last one found wins.
    private void this__11(OwnNativeAdView[] ownNativeAdViews, View view) {
        if (view instanceof ViewGroup) {
            if (view instanceof OwnNativeAdView) {
                ownNativeAdViews[0] = (OwnNativeAdView) view;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                this__11(ownNativeAdViews, viewGroup.getChildAt(index));
            }
        }
    }

    // Sets the listener on every leaf view of the tree.
    private void this__12(View view, View.OnClickListener onClickListener) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                this__12(viewGroup.getChildAt(index), onClickListener);
            }
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    /**
     * Same one-time reporting as the impression listener, guarded by the same flag.
     */
    private static void this__13(NativeAdRenderer nativeAd) {
        if (nativeAd.int__4) {
            return;
        }
        nativeAd.int__4 = true;
        if (nativeAd.import__4 instanceof t) {
            ShownAdRecordStore.this__5().this__6(nativeAd.this__5, ShownAdRecordStore.this__8(nativeAd.void__4.b, nativeAd.void__4.c), nativeAd.import__4, nativeAd.void__4.k);
        }
        if (nativeAd.instanceof__3 != null) {
            AdTrackingInfo params = new AdTrackingInfo(nativeAd.void__4.d, "");
            params.viewHeight = nativeAd.instanceof__3.getHeight();
            params.viewWidth = nativeAd.instanceof__3.getWidth();
            AdTrackingReporter.report(8, nativeAd.import__4, params);
            OfferAdListener listener = nativeAd.short__4;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
