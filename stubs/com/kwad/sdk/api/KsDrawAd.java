// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a draw (full-screen feed) video ad whose view is
// a placeholder; once on screen it reports shown and video started, and passes on clicks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class KsDrawAd {
    private AdInteractionListener listener;
    private View view;

    KsDrawAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayStart();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = StandInAds.placeholder(context, "Kuaishou");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            StandInAds.onShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onVideoPlayStart();
                    }
                }
            });
        }
        return view;
    }
}
