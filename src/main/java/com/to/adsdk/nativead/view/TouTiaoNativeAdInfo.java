/*
 * Adapts a TTFeedAd to NativeAdInfo for the templates used by TouTiaoNativeAdWrap. Text getters
 * forward to the feed ad, while image url, ad source, ad choice url and icon view return null and
 * isNativeExpress is false. getAdMediaView picks a layout from the feed ad's image mode: a single
 * picture, a three-image group, or a video container that hosts the feed ad's own view.
 */
package com.to.adsdk.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdRequest;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

/**
 * csj
 */
public class TouTiaoNativeAdInfo extends NativeAdInfo {


    private static final String TAG = "TTNativeAdInfo";

    /**
     * Every getter except the ones returning constants dereferences this, so it must be non-null.
     */
    private TTFeedAd feedAd;

    public TouTiaoNativeAdInfo(AdRequest adConfig, TTFeedAd feedAd) {
        super(adConfig);
        this.feedAd = feedAd;
    }


    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public String getImageUrl() {
        // Always null, so the main image is reachable only through getAdMediaView.
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }


    @Override
    public View getAdMediaView(Context context, ViewGroup parent, int widthType) {
        View MediaView = null;
        Logger.debug(TAG, "mTTFeedAd ImageMode", feedAd.getImageMode());


        // Modes 2, 3 and 16 give one picture, 4 gives a group, and 5 and 15 give video. Any other
        // mode returns null.
        switch (feedAd.getImageMode()) {
            //纯图广告
            case 2:
            case 3:
            case 16:
                MediaView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
                // Only the first image is used. A null or invalid first image leaves the inflated
                // view without a picture.
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage mTTImage = feedAd.getImageList().get(0);
                    if (mTTImage != null && mTTImage.isValid()) {
                        ImageView mAdImg = MediaView.findViewById(R.id.img_iv);
                        mAdImg.setAdjustViewBounds(true);
                        ImageLoader loader = new ImageLoader();
                        loader.displayImage(mAdImg, mTTImage.getImageUrl(), new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onLoadFailed() {

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {

                            }
                        });
                    }
                }
                break;
            //图集广告
            case 4:

                MediaView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // At least three images are required. For example, a list of two still inflates
                // the group layout but fills no slot.
                if (feedAd.getImageList() != null && feedAd.getImageList().size() >= 3) {
                    TTImage mTTImage1 = feedAd.getImageList().get(0);
                    TTImage mTTImage2 = feedAd.getImageList().get(1);
                    TTImage mTTImage3 = feedAd.getImageList().get(2);
                    ImageView mAdImg1 = (ImageView) MediaView.findViewById(R.id.img1_iv);
                    ImageView mAdImg2 = (ImageView) MediaView.findViewById(R.id.img2_iv);
                    ImageView mAdImg3 = (ImageView) MediaView.findViewById(R.id.img3_iv);

                    // Each slot needs a non-null, valid image, so an invalid second image blanks
                    // only the middle slot.
                    if (mTTImage1 != null && mTTImage1.isValid()) {
                        ImageLoader loader = new ImageLoader();
                        loader.displayImage(mAdImg1, mTTImage1.getImageUrl());
                    }
                    if (mTTImage2 != null && mTTImage2.isValid()) {
                        ImageLoader loader = new ImageLoader();
                        loader.displayImage(mAdImg2, mTTImage2.getImageUrl());

                    }
                    if (mTTImage3 != null && mTTImage3.isValid()) {

                        ImageLoader loader = new ImageLoader();
                        loader.displayImage(mAdImg3, mTTImage3.getImageUrl());

                    }

                }

                break;
            //视频广告
            case 5:
            case 15:

                MediaView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                if (MediaView != null) {
                    ViewGroup mVideoContainer = MediaView.findViewById(R.id.video_lay);
                    View videoView = feedAd.getAdView();
                    // The feed ad's view is added only while it has no parent. If it is already
                    // attached elsewhere, the container keeps its inflated children. Clearing
                    // first makes the container hold just that view.
                    if (videoView != null && videoView.getParent() == null) {
                        mVideoContainer.removeAllViews();
                        mVideoContainer.addView(videoView);
                    }
                }

                break;
        }
        return MediaView;
    }

    @Override
    public String getIconUrl() {
        // Null when the feed ad has no icon. Otherwise it is that icon's url.
        String mIconUrl = null;
        TTImage mImage = feedAd.getIcon();
        if (mImage != null) {
            mIconUrl = mImage.getImageUrl();
        }
        return mIconUrl;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }


}
