/*
 * Glide transformation that center-crops a bitmap to the output size and then cuts off its four
 * corners with straight 45-degree cuts, leaving them transparent. The cut length comes either from
 * a fixed pixel size or from a ratio of the shorter side. The key built from both values drives
 * equals, hashCode and the disk cache key, so instances with equal settings share cached results.
 */
package com.lib.common.import_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 居中裁剪后按固定尺寸或按比例切去四角的效果
 */
public class RatioCornersTransformation extends BitmapTransformation {

    private int size;
    /**
     * Zero selects fixed-size mode. The ratio constructor leaves size at 0, and the size
     * constructor leaves ratio at 0.
     */
    private float ratio = 0;

    public RatioCornersTransformation(float ratio) {
        this.ratio = ratio;
    }

    public RatioCornersTransformation(int size) {
        super();
        this.size = size;
    }

    public String key() {
        // The key includes both size and ratio.
        return "CustomTransformation(size=" + size + ", ratio=" + ratio + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the CHARSET inherited through Glide's Key interface.
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RatioCornersTransformation && key().equals(((RatioCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    /**
     * The source is first passed through TransformationUtils.centerCrop with the output size. The result is painted
     * through a clamped shader onto a same-size bitmap.
     */
    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap b, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, b, outWidth, outHeight);

        int width = source.getWidth();
        int height = source.getHeight();

        // Glide's pool returns get bitmaps cleared to transparent, and hasAlpha is set so the
        // areas outside the drawn path stay transparent.
        Bitmap bitmap = pool.get(
                width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Source and output have the same size, so the shader maps each pixel straight across;
        // CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        drawRoundedPath(canvas, paint, width, height);
        return bitmap;
    }

    private void drawRoundedPath(Canvas canvas, Paint paint, int width, int height) {
        int theSize;
        // Size mode caps the cut at half the shorter side: for 200x100, size 30 gives 30 and size
        // 80 gives 50. In ratio mode a ratio above 0.5 is written back to the field as 0.5, so for
        // 200x100, 0.2 gives 20 and 0.8 gives 50.
        if (ratio == 0) {
            theSize = Math.min(size, Math.min(width, height) / 2);
        } else {
            if (ratio > 0.5f) {
                ratio = 0.5f;
            }
            theSize = (int) (Math.min(width, height) * ratio);
        }

        // Octagon traced clockwise from the left edge. Each corner is cut theSize pixels along
        // both adjacent edges, and a theSize of 0 gives the full rectangle.
        Path topLeft = new Path();
        topLeft.moveTo(0f, theSize);
        topLeft.lineTo(theSize, 0f);
        topLeft.lineTo(width - theSize, 0f);
        topLeft.lineTo(width, theSize);
        topLeft.lineTo(width, height - theSize);
        topLeft.lineTo(width - theSize, height);
        topLeft.lineTo(theSize, height);
        topLeft.lineTo(0f, height - theSize);
        topLeft.close();

        canvas.drawPath(topLeft, paint);
    }

}
