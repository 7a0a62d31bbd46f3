package com.lib.common.import_;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.native__2;
import com.bumptech.glide.request.target.try_;
import com.bumptech.glide.request.void__2;

public class GlideImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Non-Activity contexts always pass this check.
     */
    private boolean isValidContext(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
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
    public void loadImage(Context context, String url, void__2 requestOptions, ImageView target) {
        // On an invalid context the call returns quietly and leaves the target untouched.
        if (!isValidContext(context)) {
            return;
        }
        native__2<Bitmap> builder = com.bumptech.glide.double__2.int__5(context)
                .this__15()
                .load(url);
        // Null options load with the builder's defaults.
        if(requestOptions != null) {
            builder.this__26(requestOptions);
        }
        builder.this__31(target);
    }

    /**
     * 加载自定义target
     */
    public void loadTarget(Context context, String url, void__2 requestOptions, try_<Bitmap> target) {
        // Same context check as loadImage; the target gets no callback if it fails.
        if (!isValidContext(context)) {
            return;
        }
        native__2<Bitmap> builder = com.bumptech.glide.double__2.int__5(context)
                .this__15()
                .load(url);
        if(requestOptions != null)
            builder.this__26(requestOptions);
        builder.short__15(target);
    }
}
