package com.lib.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtility {

    /** Draws the view into a new bitmap of its size; null when it has no size yet. */
    public static Bitmap captureView(View view, Bitmap.Config config) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap copyToSize(Bitmap source, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }
}
