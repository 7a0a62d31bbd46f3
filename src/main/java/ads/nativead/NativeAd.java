/*
 * Wraps a native ad so a caller can render it on the UI thread, keep the view it produced and
 * drive its lifecycle. show checks its inputs and runs showNativeAd on the UI thread; the render
 * callback stores the produced view in adView and relays render, click, close and error events to
 * the listener. removeAdView later detaches that stored view. onResume, onPause and onDestroy pass
 * straight to the ad, and isReady combines the ad's shown state with the native ad policy config.
 */
package ads.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.activity.config.AdConfig;
import app.activity.config.AdPolicyConfig;
import app.ad.AdLoadError;
import com.to.adsdk.nativead.AdViewListener;
import com.to.adsdk.nativead.BaseNativeAd;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class NativeAd {
    private static final String TAG = "ToNativeAd";
    private BaseNativeAd ad;
    private NativeAdListener listener;
    /**
     * Set only when rendering succeeds and cleared once removeAdView detaches it; null before any
     * render.
     */
    private View adView;

    public NativeAd(BaseNativeAd ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Posts the removal to the view's own queue so it runs on the UI thread; if nothing was
     * rendered, it only logs.
     */
    public void removeAdView() {
        Logger.debug("ToSdk", TAG, "removeAdView");

        if (null != adView) {
            adView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because an earlier posted removal may
                    // already have cleared the field. If the view has no parent, the field stays
                    // set.
                    if (null != adView && adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                        // Clearing the field makes later removeAdView calls do nothing.
                        adView = null;
                    }
                }
            });
        }
    }

    public void onResume() {
        Logger.debug("ToSdk", TAG, "onResume");
        // A null ad makes each lifecycle call only log.
        if (null != ad) {
            ad.resume();
        }
    }

    public void onPause() {
        Logger.debug("ToSdk", TAG, "onPause");
        if (null != ad) {
            ad.pause();
        }
    }

    /**
     * Must run on the UI thread; show guarantees this before calling it.
     */
    private void showNativeAd(Activity activity) {
        Logger.debug("ToSdk", TAG, "showNativeAd");
        ad.render(activity, new AdViewListener() {
            @Override
            public void onRenderSuccess(View view, int pos) {
                // AdViewListener is a class here, so its own onRenderSuccess runs first.
                super.onRenderSuccess(view, pos);
                Logger.debug("ToSdk", TAG, "onViewRender", "view是否为空", (view == null));
                // Stored before the listener is told, so a listener that calls removeAdView from
                // onAdRendered finds the view.
                adView = view;
                if (listener != null) {
                    listener.onAdRendered(view);
                }
            }

            @Override
            public void onClick(View view) {
                Logger.debug("ToSdk", TAG, "onAdClicked");
                if (null != listener) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onClose() {
                Logger.debug("ToSdk", TAG, "onAdClosed");
                if (null != listener) {
                    listener.onAdClosed();
                }
            }

            // This callback carries an AdLoadError and is relayed as the listener's onAdError.
            @Override
            public void onAdReady(AdLoadError error) {
                Logger.debug("ToSdk", TAG, "onAdError");
                if (null != listener) {
                    listener.onAdError(error);
                }
            }
        });
    }
    public void onDestroy(){
        Logger.debug("ToSdk", TAG, "onDestroy");
        if (null != ad) {
            ad.destroy();
        }
    }


    /**
     * Same contract as the interstitial's show: true once display is started or queued, false if
     * the activity or ad is null.
     */
    public boolean show(final Activity activity) {
        Logger.debug("ToSdk", TAG, "show");
        if (null != activity && null != ad) {
            if (ThreadUtils.isMainThread()) {
                showNativeAd(activity);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNativeAd(activity);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * True only when the ad exists, reports isShown(), and the native policy config exists with
     * closeOnClick set. For example, a shown ad with closeOnClick false gives false, and an ad
     * that is not shown gives false without reading the config.
     */
    public boolean isReady() {
        if(null != ad && ad.isShown()){
            AdPolicyConfig adConfig = AdConfig.getNativeAdConfig();
            if(null !=  adConfig) {
                return adConfig.closeOnClick;
            }
        }
       return false;
    }

}
