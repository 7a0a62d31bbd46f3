/*
 * Singleton front for image loading that forwards each call to a replaceable GlideImageLoader
 * engine. loadBitmap wraps a load in an RxJava Observable. On subscribe, BitmapSource keeps the
 * emitter and starts a target load whose callbacks show the bitmap in the ImageView and emit it
 * once, or signal an error if the load fails.
 */
package com.lib.common.import_;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ImageLoader {

    private GlideImageLoader engine;

    private ImageLoader() {
        setEngine(new GlideImageLoader());
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Replaces the engine for all later calls on the shared instance.
     */
    public void setEngine(GlideImageLoader engine) {
        this.engine = engine;
    }

    public void load(Context context, String url, RequestOptions requestOptions, ImageView target) {
        engine.loadImage(context, url, requestOptions, target);
    }

    public void loadTarget(Context context, String url, RequestOptions requestOptions, Target<Bitmap> target) {
        engine.loadTarget(context, url, requestOptions, target);
    }

    /**
     * Glide requires clearing memory on the main thread.
     */
    public void clearMemory(Context context) {
        com.bumptech.glide.Glide.get(context).clearMemory();
    }

    /**
     * Subscribing on the main thread is needed because Glide's into must be called there. The
     * Observable emits one bitmap and completes, or errors.
     */
    public Observable<Bitmap> loadBitmap(Context context, String url, RequestOptions options, ImageView target) {
        return Observable
                .create(new BitmapSource(context, url, options, target))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    class BitmapSource implements ObservableOnSubscribe<Bitmap> {
        private Context context;
        private String url;
        private RequestOptions options;
        /**
         * Its callbacks use emitter, which is only set once subscribe runs.
         */
        ImageViewTarget<Bitmap> target;
        ObservableEmitter<Bitmap> emitter;

        public BitmapSource(Context context, String url, RequestOptions options, ImageView target) {
            this.context = context;
            this.url = url;
            this.options = options;
            this.target = new ImageViewTarget<Bitmap>(target) {
                @Override
                protected void setResource(@Nullable Bitmap bitmap) {
                    // Callbacks arriving before subscribe or after disposal are dropped.
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // A null resource, such as at load start, emits nothing, so the Observable
                    // stays open.
                    if (bitmap != null) {
                        // target here is the ImageView passed to the constructor, not the field of
                        // the same name. Setting the bitmap by hand is required because this
                        // override replaces ImageViewTarget's own display step.
                        target.setImageBitmap(bitmap);
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (emitter != null && !emitter.isDisposed()) {
                        // Every failure is reported as NetworkErrorException, whatever the real
                        // cause; super shows the error drawable first.
                        emitter.onError(new NetworkErrorException());
                    }
                }
            };
        }
        @Override
        public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
            // Each subscription overwrites the stored emitter, so one BitmapSource serves one
            // subscriber at a time.
            this.emitter = emitter;
            engine.loadTarget(context, url, options, target);
        }
    }
}
