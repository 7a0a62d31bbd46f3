package com.lib.common.import_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CenterCropRoundedCorners extends RoundedCornersTransformation {
    /**
     * Create a new CenterCropRoundedCornersTransform.
     *
     * @param roundingRadius  corner radius (pixels)
     * @param radiusTransform shrink margin (pixels)
     */
    public CenterCropRoundedCorners(int roundingRadius, int radiusTransform) {
        super(roundingRadius, radiusTransform);
    }

    /**
     * Create a new CenterCropRoundedCornersTransform with the given radius, margin and corner type.
     *
     * @param roundingRadius  corner radius (pixels)
     * @param radiusTransform shrink margin (pixels)
     * @param cornerType      corner type
     */
    public CenterCropRoundedCorners(int roundingRadius, int radiusTransform, CornerType cornerType) {
        super(roundingRadius, radiusTransform, cornerType);
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The parent rounds the result of TransformationUtils.centerCrop at the output size, not the raw input.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(context, pool, source, outWidth, outHeight);
    }
}
