/*
 * Lottie view that loads image assets through its own delegate. Embedded base64 data URLs are
 * decoded directly. Other names are opened from the view's assets folder, decoded, and scaled to
 * the width and height the animation declares for that image. Decode failures and out-of-memory
 * errors yield null instead of propagating.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.to.base.common.Logger;

import java.io.IOException;
import java.io.InputStream;

public class SafeLottieAnimationView extends LottieAnimationView {


    public SafeLottieAnimationView(Context context) {
        this(context, null);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupImageDelegate();
    }


    /**
     * 图片缩放：缩放到指定宽高，尺寸不同时回收原图
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (null == source) {
            return null;
        }

        // Returns the same instance when the size already matches; otherwise the source is
        // recycled, so callers must stop using it.
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        } else {
            Bitmap newBitmap = Bitmap.createScaledBitmap(source, width, height, true);
            source.recycle();
            return newBitmap;
        }

    }

    public void setupImageDelegate() {
        this.setImageAssetDelegate(new ImageAssetDelegate() {

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = true;
                opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                String imageAssetsFolder = getImageAssetsFolder();
                // Normalises the folder so it can be joined to the file name: "images" becomes
                // "images/", while "images/" stays as is.
                if (!TextUtils.isEmpty(imageAssetsFolder) && imageAssetsFolder.charAt(
                        imageAssetsFolder.length() - 1) != '/') {
                    imageAssetsFolder = imageAssetsFolder + '/';
                }


                // 内嵌的 base64 data URL
                if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                    byte[] data;
                    try {
                        data = Base64.decode(fileName.substring(fileName.indexOf(',') + 1),
                                android.util.Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        Logger.debug("data URL did not have correct base64 format.", e);
                        return null;
                    }

                    // This bitmap is not scaled to the asset size; decodeByteArray gives null when
                    // the bytes are not a valid image.
                    return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } else {
                    InputStream is;
                    try {
                        if (TextUtils.isEmpty(imageAssetsFolder)) {
                            // Only IOException is caught below, so this exception leaves
                            // fetchBitmap and reaches the caller.
                            throw new IllegalStateException(
                                    "You must set an images folder before loading an image." +
                                            " Set it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
                        }

                        is = getContext().getAssets().open(imageAssetsFolder + fileName);
                    } catch (IOException e) {
                        Logger.debug("Unable to open asset.", e);
                        return null;
                    }
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeStream(is, null, opts);
                    } catch (OutOfMemoryError oom) {
                        // Running out of memory while decoding one image skips that image instead
                        // of crashing.
                        oom.printStackTrace();
                        return null;
                    }
                    // scaleBitmap passes a null from a failed decode straight through.
                    return scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
                }
            }
        });
    }


}
