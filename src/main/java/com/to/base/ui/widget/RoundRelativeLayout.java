/*
 * Clips a RelativeLayout and its children to a rounded rectangle. onSizeChanged builds a mask
 * bitmap of the view's size with an opaque rounded rectangle on it. draw renders the normal
 * content into a saved layer, then composites the mask over it with DST_IN. Rounding is skipped
 * when disabled or when no mask exists.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class RoundRelativeLayout extends RelativeLayout {

    private static final int DEFAULT_CORNER_RADIUS = ScreenUtils.dpToPxRounded(4f);
    /**
     * DST_IN keeps the already drawn content only where the mask is opaque, scaled by the mask's
     * alpha, so anti-aliased edges fade smoothly.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint layerPaint = new Paint();
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private int cornerRadius;
    private boolean roundEnabled;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundRelativeLayout_to_round_corner,
                DEFAULT_CORNER_RADIUS);
        roundEnabled = ta.getBoolean(R.styleable.RoundRelativeLayout_to_round_enable, true);
        ta.recycle();
    }

    /**
     * Recycles the previous mask first. A zero width or height makes createBitmap throw, and so
     * does a failed allocation; both are swallowed, leaving maskBitmap null so draw falls back to
     * unclipped drawing.
     */
    private void updateMask() {
        if (null != maskBitmap && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        try {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            // on the worst condition
        }
        if (maskBitmap != null) {
            final Canvas maskCanvas = new Canvas(maskBitmap);
            final RectF outerRect = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

            maskCanvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, maskPaint);
        }
    }

    private void initPaint() {
        // ViewGroups skip their own drawing by default; clearing this flag keeps draw running so
        // the mask can be applied.
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (null == maskBitmap || !roundEnabled) {
            super.draw(canvas);
            return;
        }
        // The offscreen layer confines DST_IN to this view's pixels; without it the mask would
        // also erase what the parent had already drawn underneath.
        final int restore = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        maskPaint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(restore);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask();
    }

    /**
     * Only toggles the flag and redraws; the mask stays as built.
     */
    public void setRoundEnable(boolean enable) {
        roundEnabled = enable;
        invalidate();
    }
}
