/*
 * Starts Glide bitmap loads into an ImageView or a custom Target, after rejecting contexts a load
 * cannot start on. Both methods share one flow: check the context, build an asBitmap request for
 * the url, apply the options only when given, then call into.
 */
package com.lib.common.import_;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Null contexts and destroyed or finishing Activity contexts are refused with a log line; any
     * other non-null context passes. isDestroyed is only checked on API 17 and later, where
     * Activity has that method.
     */
    private boolean isValidContext(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                Log.e(TAG, "You cannot start a load for a destroyed activity");
                return false;
            }
            if (((Activity) context).isFinishing()) {
                Log.e(TAG, "You cannot start a load for a finishing activity");
                return false;
            }
        }
        return true;
    }

    /**
     * 加载ImageView
     */
    public void loadImage(Context context, String url, RequestOptions requestOptions, ImageView target) {
        if (!isValidContext(context)) {
            return;
        }
        RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url);
        // Null options are skipped, so the request keeps Glide's defaults.
        if(requestOptions != null) {
            builder.apply(requestOptions);
        }
        builder.into(target);
    }

    /**
     * 加载自定义target
     */
    public void loadTarget(Context context, String url, RequestOptions requestOptions, Target<Bitmap> target) {
        if (!isValidContext(context)) {
            return;
        }
        RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url);
        if(requestOptions != null)
            builder.apply(requestOptions);
        builder.into(target);
    }
}
