/*
 * Populates the to_layout_native_ad_8 layout from a NativeAdInfo like the other styles, and can
 * also set the top area's background from the ad's request object. Unlike the base class default,
 * it never asks to hide the dislike button. bindView() caches the install button, image area and
 * dislike button, which the getters and getClickableViews() return. All three are null before
 * binding.
 */
package com.to.adsdk.nativerender;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.view.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeStyle8 extends BaseNativeStyle {

    private static final String TAG = "ToNativeRenderStyle8";

    private ViewGroup imageArea;

    private TextView installButton;

    private View dislikeButton;

    public NativeStyle8(int adStyle) {
        super(adStyle);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_8;
    }

    @Override
    public View getDislikeButton() {
        return dislikeButton;
    }

    @Override
    public void bindView(Context context, View adViewContainer, NativeAdInfo nativeAdInfo) {
        // Views are looked up afresh on each call. Children added below are never cleared, so a
        // second bind on one container stacks a second icon and body.
        installButton = adViewContainer.findViewById(R.id.native_ad_install_btn);
        imageArea = adViewContainer.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = adViewContainer.findViewById(R.id.btn_dislike);

        TextView title = adViewContainer.findViewById(R.id.native_ad_title);
        TextView desc = adViewContainer.findViewById(R.id.native_ad_desc);
        TextView from = adViewContainer.findViewById(R.id.native_ad_from);
        ViewGroup adIcon = adViewContainer.findViewById(R.id.native_ad_image);
        ImageView logo = adViewContainer.findViewById(R.id.native_ad_logo);

        // If there is no request object, or getTimeout() returns 0, the top_bg_lay background
        // stays as the layout defines it. Any other int is applied as a colour.
        AdRequest adRequest = nativeAdInfo.getAdConfig();
        if (adRequest != null) {
            int bgColor = adRequest.getTimeout();
            if (bgColor != 0) {
                ViewGroup topBg = adViewContainer.findViewById(R.id.top_bg_lay);
                topBg.setBackgroundColor(bgColor);
            }
        }

        title.setText(nativeAdInfo.getTitle());
        desc.setText(nativeAdInfo.getDescription());
        installButton.setText(nativeAdInfo.getButtonText());
        String fromStr = nativeAdInfo.getAdFrom();
        // For an empty or null source, the row is hidden with GONE.
        if (!TextUtils.isEmpty(fromStr)) {
            from.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }
        logo.setImageBitmap(nativeAdInfo.getAdLogo());


        // The icon slot gets the ad's own view if one is given. Otherwise it gets an ImageView
        // that loads the ad-choice URL when non-empty, or the plain icon URL if not.
        View adIconView = nativeAdInfo.getAdIconView();
        if (adIconView != null) {
            Logger.debug(TAG, "adIconView != null");
            adIcon.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView icon = new ImageView(context);
            adIcon.addView(icon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().displayImage(icon, nativeAdInfo.getAdChoiceIconUrl());
            } else {// 通用，广告图标
                Logger.debug(TAG, "getIconImageUrl", nativeAdInfo.getIconUrl());
                new ImageLoader().displayImage(icon, nativeAdInfo.getIconUrl());
            }
        }

        // A media view from the ad marks a video body. The width passed is 0 when the area has not
        // yet been laid out.
        View adMediaView = nativeAdInfo.getAdMediaView(context, imageArea, imageArea.getWidth());
        if (adMediaView != null) {//视频
            // The video view is wrapped in video_lay of the video layout, and the wrapper spans
            // the area's width.
            View videoContent = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoContent.findViewById(R.id.video_lay);
            videoContainer.addView(adMediaView);
            imageArea.addView(videoContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Static body: adjustViewBounds keeps the image's aspect ratio, so its height follows
            // WRAP_CONTENT.
            ImageView content = new ImageView(context);
            new ImageLoader().displayImage(content, nativeAdInfo.getImageUrl());
            content.setAdjustViewBounds(true);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(param);
            imageArea.addView(content, param);
        }

    }

    @Override
    public List<View> getClickableViews() {
        // A new list per call, holding the install button and then the image area.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(imageArea);
        return clickableViews;
    }

    /**
     * Returning false means applyDislikeVisibility() always makes the dislike button VISIBLE,
     * whatever the autoRefresh policy says.
     */
    @Override
    protected boolean shouldHideDislike() {
        return false;
    }
}
