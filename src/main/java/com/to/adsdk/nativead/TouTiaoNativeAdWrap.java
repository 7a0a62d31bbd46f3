/*
 * Renders a TTFeedAd through a style template picked by NativeRenderFactory. The template layout
 * is inflated once and filled from the feed ad through TouTiaoNativeAdInfo. The template's
 * clickable views are then registered with the feed ad, whose callbacks report clicks and shows. A
 * visible dislike button either opens the feed ad's dislike dialog or removes the view at once,
 * depending on the native config's preload flag. Either removal path detaches the view, reports
 * 9000000043 and calls onClose. destroy, resume and pause do nothing.
 */
package com.to.adsdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativerender.BaseNativeStyle;
import com.to.adsdk.nativerender.NativeAdStyle2YesNo;
import com.to.adsdk.nativerender.NativeRenderFactory;
import com.to.adsdk.nativead.view.TouTiaoNativeAdInfo;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

import app.activity.config.AdConfig;
import app.activity.config.AdPolicyConfig;

import java.util.List;

/**
 * 头条原生广告
 */
public class TouTiaoNativeAdWrap extends BaseNativeAd {


    /**
     * Source of all ad data. When null, the template is still inflated but left unbound and gets
     * no interaction listener data.
     */
    private TTFeedAd feedAd;
    /**
     * The constructor's context is used for inflation and is cast to Activity for the dislike
     * dialog. The context passed to render is not used for either.
     */
    private Context context;
    /**
     * Inflated once. Because it is non-null afterwards, a second render call skips inflation and
     * sends no onRenderSuccess.
     */
    private View feedView;
    private boolean rendered;
    /**
     * Recreated on every render call and then read by bindInteractionListeners.
     */
    private BaseNativeStyle adTemplate;
    /**
     * Saved so that clicks and removals, which arrive later, reach the most recent render caller.
     */
    private AdViewListener adListener;

    public TouTiaoNativeAdWrap(Context context,
                               AdRequest adConfig, TTFeedAd ad) {
        super(adConfig);
        this.context = context;
        this.feedAd = ad;
    }


    /**
     * Detaches the view from its current parent, then reports the close event and notifies the
     * listener, in that order.
     */
    private void removeAdView(View adView) {
        ViewGroup parent = (ViewGroup) adView.getParent();
        parent.removeView(adView);

        reportEvent("9000000043");
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void render(final Context context, AdViewListener listener) {
        this.adListener = listener;
        // The template is chosen from the request and "15". The same "15" is sent as
        // withManufacturer in every report.
        this.adTemplate = NativeRenderFactory.create(this.ad, "15");
        // For this template the wrapper is marked shown before anything is inflated. No other path
        // in this class sets the shown flag.
        if (adTemplate instanceof NativeAdStyle2YesNo) {
            this.setShown(true);
        }

        // With a null template, render returns without inflating and without calling any listener
        // method.
        if (feedView == null && adTemplate != null) {
            feedView = LayoutInflater.from(this.context).inflate(adTemplate.getLayoutId(), null);
            if (feedAd != null) {
                TouTiaoNativeAdInfo adInfo = new TouTiaoNativeAdInfo(ad, feedAd);
                adTemplate.bindView(this.context,feedView,adInfo);

            }
            bindInteractionListeners(feedView);

            adListener.onRenderSuccess(feedView, index);
        }

    }

    private void bindInteractionListeners(final View feedView) {

        // The same list is passed as both view arguments of registerViewForInteraction below.
        final List<View> views = adTemplate.getClickableViews();

        feedAd.registerViewForInteraction((ViewGroup) feedView, views, views, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.debug("ToSdk", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Logs whether the click landed on the root feed view or on a child.
                Logger.debug("ToSdk", "onAdCreativeClick", view == feedView);
                if (adListener != null) {
                    adListener.onClick(view);
                }
                reportEvent("9000000042");
                // 交互类型只读取，不做处理
                if (view != feedView && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger.debug("ToSdk", "onAdShow");
                reportEvent("9000000041");

            }
        });


        // The template sets the dislike button's visibility first. A missing or non-visible button
        // gets no click handler at all.
        adTemplate.applyDislikeVisibility();
        View dislikeView = adTemplate.getDislikeButton();
        if (dislikeView == null || dislikeView.getVisibility() != View.VISIBLE) {
            return;
        }


        AdPolicyConfig nativeConfig = AdConfig.getNativeAdConfig();
        // A missing native config counts as preload off, which selects the direct-removal branch.
        boolean preloadAd = nativeConfig != null && nativeConfig.preload;

        if (preloadAd) {

            // With no feed ad there is no dialog to build, so the dislike button is left without a
            // handler.
            if (feedAd == null) {
                return;
            }

            // Only onSelected in the dialog callback acts: it removes the view. Cancel and show
            // are ignored.
            final TTAdDislike dislikeDialog = feedAd.getDislikeDialog((Activity) context);

            if (dislikeDialog != null) {
                dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        removeAdView(feedView);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }

            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the SDK returned no dialog, tapping the button does nothing.
                    if (dislikeDialog != null) {
                        dislikeDialog.showDislikeDialog();
                    }

                }
            });
        } else {
            // Without preload, a tap removes the view at once, without a dialog.
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdView(feedView);
                }
            });
        }
    }


    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    /**
     * The event code goes into withNetwork and "11" into withUserAgent. The ad unit id fills both
     * withAppVersion and withImei, and the source name and request id fill withResolution and
     * withTimezone. The result is sent through AdDotHelper.
     */
    private void reportEvent(String event) {
        DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoBuilder()
                .withAppVersion(getAdUnitId())
                .withNetwork(event)
                .withUserAgent("11")
                .withManufacturer("15")
                .withImei(getAdUnitId())
                .withResolution(getAdSourceName())
                .withTimezone(getRequestId())
                .build();

        AdDotHelper.sendAdDot(deviceInfo);
    }

}
