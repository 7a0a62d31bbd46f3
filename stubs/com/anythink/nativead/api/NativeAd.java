// Stand-in for the Anythink mediation SDK (com.anythink): a loaded native ad. It
// renders through the app's renderer into the ad view; once prepared, it
// reports the impression when the view is on screen, clicks of the click views, and a click on the
// ad's close view as "closed".
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATStandIn;
import com.anythink.nativead.double_.short_.CustomNativeAd;

import java.util.List;

import standin.StandInAds;

public class NativeAd {
    private final Context context;
    private final CustomNativeAd ad;
    private NativeEventListener eventListener;
    private DislikeCallbackListener closeListener;

    NativeAd(Context context, CustomNativeAd ad) {
        this.context = context;
        this.ad = ad;
    }

    /** setNativeEventListener */
    public void setNativeEventListener(NativeEventListener listener) {
        this.eventListener = listener;
    }

    /** setDislikeCallbackListener */
    public void setDislikeCallbackListener(DislikeCallbackListener listener) {
        this.closeListener = listener;
    }

    /** renderAdView */
    public void renderAdView(ATNativeAdView adView, NativeViewRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(context, ATStandIn.NETWORK_FIRM_ID);
        renderer.renderAdView(view, ad);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adView.removeAllViews();
        adView.addView(view);
    }

    /** prepare */
    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams choiceParams) {
        // This stub ignores choiceParams; Anythink uses them to place the ad choice icon.
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            // A click only reports onAdClicked here; in Anythink a click also
                            // opens the ad's landing page.
                            eventListener.onAdClicked(adView, ATStandIn.adInfo());
                        }
                    }
                });
            }
        }
        View closeView = ad.getExtraInfo() != null ? ad.getExtraInfo().getCloseView() : null;
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onAdCloseButtonClick(adView, ATStandIn.adInfo());
                    }
                }
            });
        }
        StandInAds.onShown(adView, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(adView, ATStandIn.adInfo());
                }
            }
        });
    }

    /** onResume */
    public void onResume() {
    }

    /** onPause */
    public void onPause() {
    }

    /** destroy */
    public void destroy() {
        eventListener = null;
        closeListener = null;
    }
}
