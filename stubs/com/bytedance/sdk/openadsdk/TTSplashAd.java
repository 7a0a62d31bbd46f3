// Stand-in for Pangle (com.bytedance.sdk.openadsdk): a splash ad whose view is a placeholder; once
// the view is on screen it reports shown, then the end of its show time.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

public class TTSplashAd {
    private final Context context;
    private AdInteractionListener listener;
    private View view;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = StandInAds.placeholder(context, "Pangle");
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, 2);
                    }
                }
            });
            StandInAds.onShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(view, 2);
                    }
                    // Time over is posted right after the show, with no countdown or skip button,
                    // so onAdSkip is never called; Pangle counts down before time over.
                    StandInAds.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }
                    });
                }
            });
        }
        return view;
    }
}
