/*
 * Shows a loaded banner ad view inside its own FrameLayout, which is added to a caller's parent,
 * and keeps it running. A failure callback requests a fresh ad with a new request id and swaps its
 * view in, while a close callback tears everything down. The constructor binds the first ad, and
 * show() must run before any reload, because loadBanner() and addBannerView() use the container
 * that show() creates. Only bindAd() assigns bannerAd and bannerView, so both refer to the most
 * recently bound ad.
 */
package ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.wrap.AdViewWrap;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class BannerAd {
    private static final String TAG = "ToBannerAd";

    private AdRequest adSlot;
    private FrameLayout container;
    /**
     * Set by the first destroy() so that repeated calls return at once.
     */
    private boolean destroyed;
    private BannerCallbackAdapter listener;
    private View bannerView;
    private AdViewWrap bannerAd;

    public BannerAd(AdRequest request, AdViewWrap ad, BannerCallbackAdapter listener) {
        this.adSlot = request;
        this.listener = listener;
        bindAd(ad);
    }

    /**
     * Callbacks are set only on the ad bound at call time, which is why loadBanner() calls this
     * again for each replacement ad.
     */
    private void bindAdCallbacks() {
        if (bannerAd != null) {
            bannerAd.setCallback(new AdViewWrap.AdCallback() {

                @Override
                public void onAdLoaded(AdTraceInfo info) {
                    Logger.debug("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onAdClosed() {
                    Logger.debug("ToSdk", TAG, "onBannerClose");

                    destroy();
                }


                @Override
                public void onAdFailed(AdTraceInfo info) {
                    Logger.debug("ToSdk", TAG, "onBannerClicked");
                    // A failed ad triggers a new request instead of ending the banner.
                    loadBanner();

                }

            });
        }
    }


    private void loadBanner() {
        Logger.debug("ToSdk", TAG, "refreshBanner");

        Context context = container.getContext();

        // A fresh random key gives each reload its own request id on the shared AdRequest object.
        adSlot.setRequestId(AdDotHelper.createRandomKey());
        AdManager.getInstance().requestAd(context, adSlot, new AdLoadCallback<AdViewWrap>() {
            @Override
            public void onAdLoaded(AdViewWrap adView, AdTraceInfo adInfo, boolean fromCache) {
                // Fields are rebound first so that addBannerView() reads size values from the new
                // ad; reset true then clears the old view before the new one is added.
                bindAd(adView);
                bindAdCallbacks();
                addBannerView(adView.getView(), true);
            }

            @Override
            public void onAdRequest(AdTraceInfo adInfo) {

            }

            @Override
            public void onAdError(AdLoadError le, AdTraceInfo adInfo) {

            }

        });
    }

    /**
     * Adds views, so it runs on the main thread; the container fills the parent, and the banner is
     * placed at the container's bottom center.
     */
    private void attachContainer(ViewGroup parent) {
        container = new FrameLayout(parent.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(container, lp);

        addBannerView(bannerView, false);
    }

    /**
     * Passes the caller's listener on to each bound ad, and caches its view for display and for
     * posting work in destroy().
     */
    private void bindAd(AdViewWrap ad) {
        this.bannerAd = ad;
        bannerAd.setListener(this.listener);
        bannerView = bannerAd.getView();
    }

    /**
     * Destroys the ad and then detaches the container if it is attached; the container object
     * itself is kept.
     */
    private void removeBannerView() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    public void show(final ViewGroup parent) {
        Logger.debug("ToSdk", TAG, "show", parent);

        // A container that already has a parent means the banner is showing, so a second call is
        // rejected.
        if (container != null && container.getParent() != null) {
            Logger.error("ToSdk", TAG, "show", "had shown");
            return;
        }

        bindAdCallbacks();

        // Off the main thread, attaching is posted to the parent's message queue.
        if (ThreadUtils.isMainThread()) {
            attachContainer(parent);
        } else {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    attachContainer(parent);
                }
            });
        }
    }

    /**
     * Width comes from getSourceWeight() and height from getPriority(), with a fallback to
     * WRAP_CONTENT when the priority is zero or negative.
     */
    private void addBannerView(final View view, boolean reset) {
        if (view == null) {
            return;
        }

        if (reset) {
            container.removeAllViews();
        }

        int height = bannerAd.getPriority();
        if (height <= 0) {
            height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerAd.getSourceWeight(), height);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.addView(view, lp);

        final int realHeight = bannerAd.getPriority();
        // Waits for the first layout with a real size, then removes itself so that scaling is
        // applied once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                int height = view.getHeight();
                Logger.debug("ToSdk", TAG, "BannerView size", width, height);

                if (width > 1 && height > 1) {

                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // shrink a banner taller than the requested height, anchored at its bottom center
                    if (realHeight > 0 && realHeight < height) {
                        // Example: a requested 100 with a laid-out 150 gives a ratio of 0.667; a
                        // pivot at the bottom center keeps the bottom edge in place.
                        final float ratio = 1.0f * realHeight / height;
                        Logger.debug("ToSdk", TAG, "ratio", ratio);

                        view.setPivotX(width / 2.0f);
                        view.setPivotY(height);
                        view.setScaleX(ratio);
                        view.setScaleY(ratio);
                    }
                }
            }
        });
    }

    /**
     * Does nothing before show() has created the container.
     */
    public void setVisibility(int visibility) {
        Logger.debug("ToSdk", TAG, "setVisibility", visibility);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    public void destroy() {
        if (destroyed) {
            return;
        }

        destroyed = true;

        // Off the main thread, removal is posted to the banner view; with no view, nothing is
        // removed.
        if (ThreadUtils.isMainThread()) {
            removeBannerView();
        } else {
            if (bannerView != null) {
                bannerView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeBannerView();
                    }
                });
            }
        }
    }
}
