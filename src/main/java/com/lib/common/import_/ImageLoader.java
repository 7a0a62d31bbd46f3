package com.lib.common.import_;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.native__2;
import com.bumptech.glide.request.target.try_;
import com.bumptech.glide.request.void__2;

import io.reactivex.boolean_;
import io.reactivex.case_;
import io.reactivex.long_;

/**
 * Entry point for image loads that passes the work to a replaceable GlideImageLoader.
 */
public class ImageLoader {

    private GlideImageLoader engine;

    private ImageLoader() {
        setEngine(new GlideImageLoader());
    }

    /**
     * The instance is built on the first getInstance call. JVM class initialization runs only
     * once, so no locking is needed.
     */
    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void setEngine(GlideImageLoader engine) {
        this.engine = engine;
    }

    public void load(Context context, String url, void__2 requestOptions, ImageView target) {
        engine.loadImage(context, url, requestOptions, target);
    }

    public void loadTarget(Context context, String url, void__2 requestOptions, try_<Bitmap> target) {
        engine.loadTarget(context, url, requestOptions, target);
    }

    public void clearMemory(Context context) {
        com.bumptech.glide.double__2.short__4(context).short__6();
    }

    /**
     * Builds a stream from BitmapSource. The load itself starts only when the stream is
     * subscribed.
     */
    public case_<Bitmap> loadBitmap(Context context, String url, void__2 options, ImageView target) {
        return case_
                .this__26(new BitmapSource(context, url, options, target))
                .implements__32(io.reactivex.super_.double_.this__2.this__5());
    }

    class BitmapSource implements boolean_<Bitmap> {
        private Context context;
        private String url;
        private void__2 options;
        native__2<Bitmap> target;
        long_<Bitmap> emitter;

        public BitmapSource(Context context, String url, void__2 options, ImageView target) {
            this.context = context;
            this.url = url;
            this.options = options;
            this.target = new native__2<Bitmap>(target) {
                @Override
                protected void short__7(@Nullable Bitmap bitmap) {
                    // A result that arrives before subscription, or after disposal, is dropped.
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // A null bitmap emits nothing and leaves the stream open.
                    if (bitmap != null) {
                        target.setImageBitmap(bitmap);
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                }

                @Override
                public void short__4(@Nullable Drawable errorDrawable) {
                    super.short__4(errorDrawable);
                    if (emitter != null && !emitter.isDisposed()) {
                        // Every load failure reaches subscribers as a NetworkErrorException.
                        emitter.onError(new NetworkErrorException());
                    }
                }
            };
        }
        @Override
        public void this__5(final long_<Bitmap> emitter) throws Exception {
            // The emitter must be stored before the load starts, or an early result would find it
            // null.
            this.emitter = emitter;
            engine.loadTarget(context, url, options, target);
        }
    }
}
