/*
 * Renders a native ad much like the style 2 renderer, but on its own layout with a second "no"
 * button and with labels taken from the global native ad policy. bindView stores the install,
 * content, dislike and no buttons in fields, then fills the texts, the icon slot and the content
 * area. Only after that does it apply the policy, so the policy's text can override the ad's own
 * button text. When no policy exists, the ad's texts stay and the no button keeps its layout
 * visibility.
 */
package com.to.adsdk.nativerender;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.nativead.view.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import app.activity.config.AdConfig;
import app.activity.config.AdPolicyConfig;

import java.util.ArrayList;
import java.util.List;

public class NativeAdStyle2YesNo extends BaseNativeStyle {
    private static final String tag = "ToNativeRenderStyle2ForYesNo";
    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeButton;
    /**
     * Found in bindView. It is made visible only when the policy has a nonempty iconUrl.
     */
    private TextView noButton;

    public NativeAdStyle2YesNo(int viewStyle) {
        super(viewStyle);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }

    @Override
    public View getDislikeButton() {
        return dislikeButton;
    }

    @Override
    public void bindView(Context context, final View view, NativeAdInfo adInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        noButton = view.findViewById(R.id.btn_no);

        TextView titleView = (TextView) view.findViewById(R.id.native_ad_title);
        TextView descView = (TextView) view.findViewById(R.id.native_ad_desc);
        TextView fromView = (TextView) view.findViewById(R.id.native_ad_from);
        ViewGroup imageAreaView = (ViewGroup) view.findViewById(R.id.native_ad_image);
        ImageView logoImageView = view.findViewById(R.id.native_ad_logo);

        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDescription());
        // A null or empty source hides the label with GONE rather than leaving blank text.
        if(!TextUtils.isEmpty(adInfo.getAdFrom())) {
            fromView.setText(
                    adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            fromView.setVisibility(View.GONE);
        }
        logoImageView.setImageBitmap(adInfo.getAdLogo());
        View adIconView = adInfo.getAdIconView();
        if (adIconView != null) {
            Logger.debug(tag, "adIconView != null");
            imageAreaView.addView(adIconView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } else {
            ImageView iconImageView = new ImageView(context);
            imageAreaView.addView(iconImageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // Without an icon view from the ad, the ad-choice icon URL is preferred. The icon URL
            // is the fallback when that URL is null or empty.
            if(!TextUtils.isEmpty(adInfo.getAdChoiceIconUrl())) {
                Logger.debug(tag, "getAdChoiceIconUrl", adInfo.getAdChoiceIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(iconImageView, adInfo.getAdChoiceIconUrl());
            } else {
                Logger.debug(tag, "getIconImageUrl", adInfo.getIconUrl());
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(iconImageView, adInfo.getIconUrl());
            }
        }
        // The width hint is the area's current width, which is 0 before first layout. A null media
        // view sends the ad to the static image below.
        View adMediaView = adInfo.getAdMediaView(context, contentImageArea, contentImageArea.getWidth());
        if (adMediaView != null) {
            // Explicit params are passed on add because inflating with a null parent drops the XML
            // root's layout params.
            View videoView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoView.findViewById(R.id.video_lay);
            videoLay.addView(adMediaView);
            contentImageArea.addView(videoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.displayImage(imageView, adInfo.getImageUrl());

            // The height follows the bitmap's ratio across the full width: for example, 1200x600
            // at 1080 wide gives 540 tall.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imageView.setLayoutParams(layoutParams);
            contentImageArea.addView(imageView, layoutParams);
        }
        // The ad's own text is set first, so it stays when the policy is absent or its targetUrl
        // is empty. A nonempty targetUrl replaces it.
        installButton.setText(adInfo.getButtonText());
        AdPolicyConfig adPolicyConfig = AdConfig.getNativeAdConfig();
        if (adPolicyConfig != null) {
            if (!TextUtils.isEmpty(adPolicyConfig.targetUrl)) {
                installButton.setText(adPolicyConfig.targetUrl);
            }
            // The policy's iconUrl string becomes the no button's label. An empty value hides the
            // button with GONE.
            if (!TextUtils.isEmpty(adPolicyConfig.iconUrl)) {
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(adPolicyConfig.iconUrl);
                // The "no" button behaves like the dislike button.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // performClick runs the dislike button's click listener. If btn_dislike is
                        // missing from the layout, only the tracking call below runs.
                        if (dislikeButton != null) {
                            dislikeButton.performClick();
                        }
                        // Reports the click to Sensors Data auto-tracking after the dislike click
                        // has been triggered.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                noButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public List<View> getClickableViews() {
        // The no button is not in this list, only the install button and content area. Both are
        // null before bindView.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(contentImageArea);
        return clickableViews;
    }

    @Override
    protected boolean shouldHideDislike() {
        return false;
    }
}
