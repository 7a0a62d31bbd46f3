/*
 * Fills the default native ad layout from a NativeAdInfo: title, description, button text, source
 * line, logo, icon and a video or image body. bindView() finds the child views in the given
 * container and stores the install button, image area and dislike button in fields.
 * getInstallButton(), getDislikeButton() and getClickableViews() then return those fields. They
 * are null until bindView() has run, so dislike visibility and click lists must be taken after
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

import com.to.adsdk.nativead.view.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认实现
 */
public class DefaultNativeStyle extends BaseNativeStyle {

    private static final String TAG = "ToNativeRenderStyleDefault";

    /**
     * Receives the video wrapper or the static image, and is also reported as a clickable view.
     */
    private ViewGroup imageArea;

    private TextView installButton;

    private View dislikeButton;

    public DefaultNativeStyle(int adStyle) {
        super(adStyle);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_at_native_ad_item;
    }

    @Override
    public View getDislikeButton() {
        return dislikeButton;
    }

    @Override
    public void bindView(Context context, View adViewContainer, NativeAdInfo nativeAdInfo) {
        // Each call overwrites the cached views and adds new children to the icon slot and image
        // area without clearing old ones. Binding the same container twice therefore leaves two
        // icons and two bodies.
        installButton = adViewContainer.findViewById(R.id.native_ad_install_btn);
        imageArea = adViewContainer.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = adViewContainer.findViewById(R.id.btn_dislike);

        TextView title = adViewContainer.findViewById(R.id.native_ad_title);
        TextView desc = adViewContainer.findViewById(R.id.native_ad_desc);
        TextView from = adViewContainer.findViewById(R.id.native_ad_from);
        ViewGroup adIcon = adViewContainer.findViewById(R.id.native_ad_image);
        ImageView logo = adViewContainer.findViewById(R.id.native_ad_logo);


        title.setText(nativeAdInfo.getTitle());
        desc.setText(nativeAdInfo.getDescription());
        installButton.setText(nativeAdInfo.getButtonText());
        String fromStr = nativeAdInfo.getAdFrom();
        // A null or empty source hides the row with GONE so it takes no space.
        if (!TextUtils.isEmpty(fromStr)) {
            from.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }
        logo.setImageBitmap(nativeAdInfo.getAdLogo());



            // A ready-made icon view from the ad wins. Otherwise a new ImageView fills the slot
            // and loads a URL: the ad-choice icon URL is preferred, and the plain icon URL is used
            // when that one is null or empty.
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

            // getWidth() is 0 if the area has not been laid out yet, and that width is what the ad
            // receives.
            View adMediaView = nativeAdInfo.getAdMediaView(context, imageArea, imageArea.getWidth());
            if (adMediaView != null) {//视频
                // A non-null media view is taken as video. It goes inside video_lay of the
                // inflated video layout, and the wrapper spans the area's width.
                View videoContent = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                ViewGroup videoContainer = videoContent.findViewById(R.id.video_lay);
                videoContainer.addView(adMediaView);
                imageArea.addView(videoContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Otherwise a static image is loaded. adjustViewBounds keeps its aspect ratio, so
                // the WRAP_CONTENT height follows the picture.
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
        // A new list per call, with the install button first, then the image area.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(imageArea);
        return clickableViews;
    }
}
