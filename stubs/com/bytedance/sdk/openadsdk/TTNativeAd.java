// Stand-in for Pangle (com.bytedance.sdk.openadsdk): a self-rendered ad with plain texts; the app
// binds it into its own layout, and once registered it reports shown and passes on clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class TTNativeAd {
    final Context context;

    TTNativeAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /**
     * The texts are fixed here and the icon, logo and image list are empty; Pangle fills them from
     * the loaded creative.
     */
    public String getTitle() {
        return "Pangle ad";
    }

    public String getDescription() {
        return "A stand-in ad from Pangle";
    }

    public String getButtonText() {
        return "Open";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    /** 5: video, shown by getAdView(). */
    public int getImageMode() {
        return 5;
    }

    /** 3: opens a page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        bindClicks(clickViews, listener, false);
        bindClicks(creativeViews, listener, true);
        StandInAds.onShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    private void bindClicks(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (creative) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    } else {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                }
            });
        }
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }
}
