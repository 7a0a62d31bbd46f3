// Stand-in for GDT (com.qq.e): a splash ad. It loads when the pos id is non-empty; shown, it puts a
// placeholder into the container and, once that is on screen, reports present, exposure, then
// dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(posId)) {
                    listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                } else {
                    listener.onNoAD(new AdError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG));
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        View view = StandInAds.placeholder(activity, "GDT");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        StandInAds.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                // Here dismissal is posted right after exposure, and onADTick is never called; the
                // real splash counts down before it dismisses.
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                });
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
