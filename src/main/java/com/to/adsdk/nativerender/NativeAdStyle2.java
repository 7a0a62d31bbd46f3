/*
 * Fills one native ad layout from a NativeAdInfo and exposes the views a caller needs afterwards.
 * bindView must run before the getters and getClickableViews, because bindView is what stores the
 * install button, content area and dislike button in fields. It tints the top bar when the request
 * carries a nonzero value. It fills the texts, puts an icon into the icon slot, and puts either
 * the ad's media view or a loaded main image into the content area.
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

public class NativeAdStyle2 extends BaseNativeStyle {
    private static final String tag = "ToNativeRenderStyle2";
    /**
     * Null until bindView runs, and the same holds for the two fields below.
     */
    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeButton;

    public NativeAdStyle2(int viewStyle) {
        super(viewStyle);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2;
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

        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView fromView = view.findViewById(R.id.native_ad_from);
        ViewGroup imageAreaView = view.findViewById(R.id.native_ad_image);
        ImageView logoImageView = view.findViewById(R.id.native_ad_logo);

        // The int from getTimeout is applied as a background color. Zero leaves the layout's own
        // background untouched, and the container is then never looked up.
        AdRequest adRequest = adInfo.getAdConfig();
        if (adRequest != null) {
            int topColor = adRequest.getTimeout();
            if (topColor != 0) {
                ViewGroup topBgLay = view.findViewById(R.id.top_bg_lay);
                topBgLay.setBackgroundColor(topColor);
            }
        }
        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());
        // A null or empty source hides the label with GONE, so it takes no space.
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
            // When the ad gives no icon view, the ad-choice icon URL is loaded if present. The
            // icon URL is used only when that URL is null or empty.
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
        // The width passed is the area's current width, which is 0 before the area has been laid
        // out. A null result sends the ad down the static image path.
        View adMediaView = adInfo.getAdMediaView(context, contentImageArea, contentImageArea.getWidth());
        if (adMediaView != null) {
            // Inflating with a null parent drops the XML root's layout params. That is why
            // explicit full-width, wrap-height params are given when the wrapper is added.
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

            // Full width plus wrapped height lets the height follow the bitmap's ratio: a 1200x600
            // image in a 1080-pixel-wide area becomes 540 pixels tall.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imageView.setLayoutParams(layoutParams);
            contentImageArea.addView(imageView, layoutParams);
        }
    }

    @Override
    public List<View> getClickableViews() {
        // Builds a new list on each call, with the install button first and then the content area.
        // Before bindView both entries are null.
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
