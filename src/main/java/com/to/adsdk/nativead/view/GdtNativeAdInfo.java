/*
 * Adapts a NativeUnifiedADData to NativeAdInfo. Text and image getters forward to the ad, while
 * logo, icon view, ad source and ad choice url return null and isNativeExpress is always false.
 * getAdMediaView builds the media area from the ad's pattern type: one image, three images, or a
 * video layout. In the video layout a cover image shows while the video preloads and then fades
 * once the video is bound to the MediaView. Images load through ImageLoader into the freshly
 * inflated views.
 */
package com.to.adsdk.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdRequest;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

/**
 * gdt
 */
public class GdtNativeAdInfo extends NativeAdInfo {


    private static final String TAG = "GDTNativeAdInfo";
    /**
     * Every forwarding getter dereferences this, so it must be non-null.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeAdInfo(AdRequest request, NativeUnifiedADData nativeAd) {
        super(request);
        this.nativeAd = nativeAd;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public String getDescription() {
        return this.nativeAd.getDesc();
    }

    @Override
    public String getButtonText() {
        return this.nativeAd.getCTAText();
    }

    @Override
    public String getImageUrl() {
        return this.nativeAd.getImgUrl();
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getTitle() {
        return this.nativeAd.getTitle();
    }


    @Override
    public View getAdMediaView(Context context, ViewGroup parent, int widthType) {
        // The pattern type alone selects the layout. For example, 3 gives the three-image layout,
        // and a value outside 1 to 4 returns null.
        int adPatternType = this.nativeAd.getAdPatternType();
        Logger.debug(TAG,"getAdPatternType",adPatternType,nativeAd.getImgUrl());
        View mImgView = null;
        switch (adPatternType) {
            // Types 1 and 4 share the single-picture layout.
            case 1://单图布局
            case 4:

                mImgView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);
                ImageView mAdImg = (ImageView) mImgView.findViewById(R.id.img_iv);
                //不用固定宽高 需要自适应调整宽高
                mAdImg.setAdjustViewBounds(true);
                // The load callbacks are empty, so a failed image leaves the view blank with no
                // report.
                ImageLoader loader = new ImageLoader();
                loader.displayImage(mAdImg, nativeAd.getImgUrl(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                    }
                });

                break;
            case 3://三图广告
                // The three-image layout is the same resource used by TouTiaoNativeAdInfo, with
                // ids img1_iv to img3_iv.
                mImgView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // With fewer than three urls all three slots stay empty. With more, only the first
                // three are shown.
                if (nativeAd.getImgList()!=null && nativeAd.getImgList().size()>=3){
                    String mTTImage1 = nativeAd.getImgList().get(0);
                    String mTTImage2 = nativeAd.getImgList().get(1);
                    String mTTImage3 = nativeAd.getImgList().get(2);
                    ImageView mAdImg1 = (ImageView) mImgView.findViewById(R.id.img1_iv);
                    ImageView mAdImg2 = (ImageView) mImgView.findViewById(R.id.img2_iv);
                    ImageView mAdImg3 = (ImageView) mImgView.findViewById(R.id.img3_iv);

                    // Each slot is checked on its own, so a null second url leaves only the middle
                    // image empty.
                    if (mTTImage1 != null) {
                        ImageLoader groupLoader = new ImageLoader();
                        groupLoader.displayImage(mAdImg1, mTTImage1);
                    }
                    if (mTTImage2 != null) {
                        ImageLoader groupLoader = new ImageLoader();
                        groupLoader.displayImage(mAdImg2, mTTImage2);

                    }
                    if (mTTImage3 != null) {

                        ImageLoader groupLoader = new ImageLoader();
                        groupLoader.displayImage(mAdImg3, mTTImage3);

                    }

                }

                break;
            case 2://视频广告
                mImgView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);

                MediaView mediaView = mImgView.findViewById(R.id.video_lay);
                ImageView imageView=mImgView.findViewById(R.id.img_iv);

                // The cover shows the main image url and sizes itself to the image, like the
                // single-picture case.
                imageView.setAdjustViewBounds(true);
                ImageLoader videoLoader = new ImageLoader();
                videoLoader.displayImage(imageView, nativeAd.getImgUrl(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                    }
                });

                // If caching fails the failure is only logged, so the cover stays and the video is
                // never bound.
                nativeAd.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCacheFailed(int i, String s) {
                        Logger.debug(TAG,"onVideoCacheFailed",i,s);
                    }

                    @Override
                    public void onVideoCached() {
                        Logger.debug(TAG,"onVideoCached");

                        // Posting to the MediaView moves the fade and the binding onto the view's
                        // UI thread, since the cache callback may arrive elsewhere.
                        mediaView.post(new Runnable() {
                            @Override
                            public void run() {

                                // The cover fades to transparent over 300 ms but stays in the
                                // layout.
                                imageView.animate().alpha(0f).setDuration(300);

                                // The video autoplays muted with policy 1. The media listener only
                                // logs its events.
                                nativeAd.bindMediaView(mediaView, new VideoOption.Builder()
                                        .setAutoPlayMuted(true)
                                        .setAutoPlayPolicy(1)
                                        .build(), new NativeADMediaListener() {
                                    @Override
                                    public void onVideoInit() {
                                        Logger.debug(TAG,"onVideoInit: ");
                                    }

                                    @Override
                                    public void onVideoLoading() {
                                        Logger.debug(TAG,"onVideoLoading: ");
                                    }

                                    @Override
                                    public void onVideoReady() {
                                        Logger.debug(TAG,"onVideoReady: ");
                                    }

                                    @Override
                                    public void onVideoLoaded(int i) {
                                        Logger.debug(TAG,"onVideoLoaded: ");
                                    }

                                    @Override
                                    public void onVideoStart() {
                                        Logger.debug(TAG,"onVideoStart: ");
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        Logger.debug(TAG,"onVideoPause: ");
                                    }

                                    @Override
                                    public void onVideoResume() {
                                        Logger.debug(TAG,"onVideoResume: ");
                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        Logger.debug(TAG,"onVideoCompleted: ");
                                    }

                                    @Override
                                    public void onVideoStop() {
                                    }

                                    @Override
                                    public void onVideoClicked() {
                                    }

                                    @Override
                                    public void onVideoError(AdError adError) {
                                        Logger.debug(TAG,"onVideoError: ");
                                    }
                                });

                            }
                        });
                    }
                });

                break;
        }

        // Null for any pattern type without a case, so callers must handle a missing media view.
        return mImgView;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        // The icon is offered only as a url here, because getAdIconView returns null.
        return nativeAd.getIconUrl();
    }
}
