// Stand-in for the Anythink mediation SDK (com.anythink): a banner view. Its load answers on the
// main Looper: for a non-empty placement id it shows a placeholder, reports loaded, then shown once
// on screen, and passes on clicks; for an empty one it reports no fill.
package com.anythink.banner.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATStandIn;

import app.ads.model.AdStatusInfo;
import standin.StandInAds;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean loading;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
    }

    public ATBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void loadAd() {
        loading = true;
        // In this stub, fill depends only on StandInAds.fills for the placement id, and the ad is
        // a local placeholder view; the Anythink SDK instead requests the banner from its mediated
        // ad networks.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (!StandInAds.fills(placementId)) {
                    if (listener != null) {
                        listener.onBannerFailed(ATStandIn.noFill());
                    }
                    return;
                }
                View ad = StandInAds.placeholder(getContext(), "Anythink");
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerClicked(ATStandIn.adInfo());
                        }
                    }
                });
                StandInAds.onShown(ad, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBannerShow(ATStandIn.adInfo());
                        }
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams(-1, -2));
                loaded = true;
                if (listener != null) {
                    listener.onBannerLoaded();
                }
            }
        });
    }

    /** checkAdStatus */
    public AdStatusInfo checkAdStatus() {
        return new AdStatusInfo(loading, loaded, loaded ? ATStandIn.adInfo() : null);
    }

    /** destroy */
    public void destroy() {
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
