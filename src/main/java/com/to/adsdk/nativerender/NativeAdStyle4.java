/*
 * Binds a native ad from a NativeAdInfo into the to_layout_native_ad_4 layout and starts a
 * decorative layout once the main content is ready. bindView must run before the getters and
 * getClickableViews, because it stores the install button, content area and dislike button they
 * return. A media view starts the decoration immediately. A static image starts it only from the
 * image loader's success callback, so a failed load never starts it.
 */
package com.to.adsdk.nativerender;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.withdraw.widget.DecorateLayout;
import com.to.adsdk.nativead.view.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdStyle4 extends BaseNativeStyle {
    private static final String tag = "ToNativeRenderStyle4";
    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeButton;

    public NativeAdStyle4(int viewStyle) {
        super(viewStyle);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_4;
    }

    @Override
    public View getDislikeButton() {
        return dislikeButton;
    }

    /**
     * view is final so the anonymous load listener can search it for the decoration after loading
     * finishes.
     */
    @Override
    public void bindView(Context context, final View view, NativeAdInfo adInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);

        TextView titleView = (TextView) view.findViewById(R.id.native_ad_title);
        TextView descView = (TextView) view.findViewById(R.id.native_ad_desc);
        TextView fromView = (TextView) view.findViewById(R.id.native_ad_from);
        ViewGroup imageAreaView = (ViewGroup) view.findViewById(R.id.native_ad_image);
        ImageView logoImageView = view.findViewById(R.id.native_ad_logo);

        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());
        // A null or empty source removes the label from layout with GONE.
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
            // The icon slot gets the ad's own icon view if any. Otherwise the ad-choice icon URL
            // is loaded, or the icon URL when that is null or empty.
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
        // The width passed is whatever the area measures now, which is 0 before its first layout.
        // A null media view falls through to the static image path.
        View adMediaView = adInfo.getAdMediaView(context, contentImageArea, contentImageArea.getWidth());
        if (adMediaView != null) {
            // A null parent means the XML root's layout params are not applied, hence the explicit
            // params on the add below.
            View videoView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoView.findViewById(R.id.video_lay);
            videoLay.addView(adMediaView);
            contentImageArea.addView(videoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            // The media view is already attached here, so starting now is safe. A missing
            // lay_decorate just means no decoration.
            DecorateLayout decorateLay = view.findViewById(R.id.lay_decorate);
            if (decorateLay != null) {
                decorateLay.start();
            }
        } else {
            ImageView imageView = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            // Starting is deferred to this success callback so the decoration only runs when a
            // bitmap actually arrived.
            imageLoader.displayImage(imageView, adInfo.getImageUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    DecorateLayout decorateLay = view.findViewById(R.id.lay_decorate);
                    if (decorateLay != null) {
                        decorateLay.start();
                    }
                }

                // On failure nothing starts and the decoration stays idle.
                @Override
                public void onLoadFailed() {

                }
            });

            // With full width and wrapped height, the height tracks the bitmap's ratio: 1200x600
            // at 1080 pixels wide gives 540 pixels tall.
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
        // Builds a fresh list of the install button and the content area, in that order. Both
        // entries are null until bindView has run.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(contentImageArea);
        return clickableViews;
    }
}
