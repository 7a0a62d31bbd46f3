/*
 * Renders a mediated native ad into one reusable full-size frame and wires its close behaviour.
 * The SDK calls createView first, which records the network id used as the template key. It then
 * calls renderAdView, which either adds the network's own express view or inflates a template
 * style chosen from that key and binds the ad into it. Closing removes the ad's view, or all
 * siblings for template "8", and notifies the AtCloseListener, which must be set before rendering
 * to also receive onRenderDone.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.model.AdInfo;
import app.activity.config.AdConfig;
import app.activity.config.AdPolicyConfig;
import com.anythink.nativead.api.ATNativeAdView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativerender.BaseNativeStyle;
import com.to.adsdk.nativerender.NativeAdStyle2YesNo;
import com.to.adsdk.nativerender.NativeRenderFactory;
import com.to.adsdk.nativead.view.AnythinkNativeAdInfo;
import com.to.base.common.DeviceInfo;

import java.util.List;

public class AtNativeRender implements com.anythink.nativead.api.NativeViewRenderer<com.anythink.nativead.double_.short_.CustomNativeAd> {

    private static final String TAG = "ATNativeRender";

    Context context;

    private com.anythink.nativead.api.NativeAd nativeAd;

    private BaseNativeStyle nativeStyle;

    private AdRequest request;


    public AtNativeRender(Context context, com.anythink.nativead.api.NativeAd nativeAd, AdRequest request) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.request = request;
    }

    View container;

    /**
     * Routes the SDK's dislike/close-button callback to closeAd on the given view; does nothing
     * when no native ad was supplied.
     */
    private void registerClick(final View target) {
        if (nativeAd != null) {
            nativeAd.setDislikeCallbackListener(new com.anythink.nativead.api.DislikeCallbackListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, AdInfo entity) {
                    closeAd(target);
                }
            });
        }
    }

    int templateId;

    @Override
    public View createView(Context context, int networkFirmId) {
        // Keeps the network id for renderAdView and closeAd, and creates the frame only once, so
        // repeated calls hand back the same container.
        templateId = networkFirmId;
        if (container == null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        return container;
    }

    @Override
    public void renderAdView(final View container, com.anythink.nativead.double_.short_.CustomNativeAd atNativeAd) {

        // Express ads come already rendered by the network: the media view is added at the
        // container's current width, matching width and wrapping height, and no template style is
        // chosen on this path.
        if (atNativeAd.isNativeExpress()) {
            container.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            View view = atNativeAd.getAdMediaView(container, container.getWidth());
            ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(-1, -2));
            registerClick(container);
            return;
        }

        // The template is looked up by the id stored in createView; a null style means nothing is
        // inflated.
        nativeStyle = NativeRenderFactory.create(request, String.valueOf(templateId));

        // Only the NativeAdStyle2YesNo style triggers onRenderDone, and it fires before the layout
        // is inflated or bound.
        if (nativeStyle instanceof NativeAdStyle2YesNo && closeListener != null) {
            closeListener.onRenderDone();
        }

        if (nativeStyle != null) {
            View view = LayoutInflater.from(context).inflate(nativeStyle.getLayoutId(), null);
            ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(-1, -1));
            nativeStyle.bindView(context, view, new AnythinkNativeAdInfo(request, atNativeAd));

            // Visibility must be applied before the button's state is read below, since only a
            // visible button is wired.
            nativeStyle.applyDislikeVisibility();
            View dislikeButton = nativeStyle.getDislikeButton();

            if (dislikeButton != null && dislikeButton.getVisibility() == View.VISIBLE) {
                AdPolicyConfig policy = AdConfig.getNativeAdConfig();
                // With the preload policy on, closing goes through the SDK: the dislike callback
                // plus the button registered as its close view; otherwise the button closes the ad
                // directly.
                if (policy != null && policy.preload) {
                    registerClick(container);
                    // hand the dislike view to the SDK as its close button
                    atNativeAd.setExtraInfo(new com.anythink.nativead.double_.short_.CustomNativeAd.ExtraInfo.Builder()
                            .setCloseView(dislikeButton).build());
                } else {
                    dislikeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            closeAd(container);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            }
        }
    }

    /**
     * When DeviceInfo.isRapidCall() is true the whole close is dropped, listener included. For
     * template 8 every child of the parent is cleared; for other templates only the ad's own view
     * is removed.
     */
    private void closeAd(View rootView) {
        if (DeviceInfo.isRapidCall()) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            if ("8".equals(String.valueOf(templateId))) {
                parent.removeAllViews();
            } else {
                parent.removeView(rootView);
            }
        }
        if (this.closeListener != null) {
            this.closeListener.onAdClose();
        }
    }

    /**
     * Returns the style's clickable views, or null before a template style has been rendered.
     */
    public List<View> getAdViews() {
        if (nativeStyle != null) {
            return nativeStyle.getClickableViews();
        }
        return null;
    }

    public void setListener(AtCloseListener listener) {
        this.closeListener = listener;
    }

    AtCloseListener closeListener;


    public interface AtCloseListener {
        void onAdClose();

        void onRenderDone();
    }
}
