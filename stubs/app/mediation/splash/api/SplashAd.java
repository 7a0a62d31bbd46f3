package app.mediation.splash.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import app.ads.base.SplashAdLifecycleListener;
import app.ads.core.model.AdError;
import app.ads.model.AdInfo;
import app.ads.model.AdStatusInfo;
import standin.StandInAds;

/**
 * Stand-in for the splash ad of the Anythink mediation SDK, an outside ad SDK that is not rebuilt:
 * a placement id fills with a placeholder ad, an empty one gets no fill. Once its view is on
 * screen it reports shown, then the end of its show time. The listener's names are the ones this
 * app's code gives them: onAdRemoved = shown, onAdDetached = clicked, onAdAttached = dismissed.
 */
public class SplashAd {
    private final Context context;
    private final String placementId;
    private final SplashAdLifecycleListener listener;
    private AdInfo adInfo;
    private boolean loading;

    public SplashAd(Activity activity, String placementId, String defaultAdSourceConfig,
                    SplashAdLifecycleListener listener, int fetchAdTimeout) {
        this.context = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        loading = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (StandInAds.fills(placementId)) {
                    adInfo = new AdInfo(35, "Anythink", 0, 0, 0);
                    listener.onAdLoaded();
                } else {
                    listener.onAdError(new AdError(String.valueOf(StandInAds.NO_FILL),
                            StandInAds.NO_FILL_MSG, "", ""));
                }
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public AdStatusInfo getAdStatus() {
        return new AdStatusInfo(loading, isAdReady(), adInfo);
    }

    public void show(Activity activity, ViewGroup container) {
        final AdInfo shown = adInfo;
        adInfo = null;
        View view = StandInAds.placeholder(context, "Anythink");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDetached(shown);
            }
        });
        StandInAds.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdRemoved(shown);
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdAttached(shown);
                    }
                });
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
