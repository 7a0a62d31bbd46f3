// Stand-in for Pangle (com.bytedance.sdk.openadsdk): an express ad (native, draw or interstitial)
// that renders a placeholder view and reports it shown once it is on screen; shown as an
// interstitial it reports shown at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class TTNativeExpressAd {
    private final Context context;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** 5: video. */
    public int getImageMode() {
        return 5;
    }

    /** 3: opens a page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    public void render() {
        if (view == null) {
            view = StandInAds.placeholder(context, "Pangle");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            StandInAds.onShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(view, getInteractionType());
                    }
                }
            });
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Width and height are the fixed values -1 and -2 here; Pangle passes the size
                    // the ad rendered at.
                    listener.onRenderSuccess(view, -1, -2);
                }
            }
        });
    }

    /**
     * Nothing opens over the activity here; only onAdShow is posted, whereas Pangle shows the
     * interstitial in a dialog.
     */
    public void showInteractionExpressAd(Activity activity) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
