/*
 * A ring-shaped progress view. onDraw paints a full background ring, then a progress arc starting
 * at 12 o'clock, then a small white dot at the top of the ring. setProgress animates sweepAngle
 * over 500 ms and redraws on each frame. Stroke width and dot radius come from XML attributes,
 * read once in the two-argument constructor.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

public class MemoryProgress extends View {
    private Paint paint;
    /**
     * Colours are resolved from the application context when the view is constructed.
     */
    private int backgroundColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.memory_progress_bg_color);
    private int progressColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.memory_progress_color);

    private int strokeWidth;
    private int dotRadius;

    /**
     * -90 degrees is 12 o'clock, so the arc grows clockwise from the top.
     */
    private int startAngle = -90;
    private int sweepAngle = 0;
    private Paint centerPaint;

    public MemoryProgress(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc's bounds are inset by half the stroke so that the stroke stays inside the view.
        int halfStrokeWidth = strokeWidth / 2;

        paint.setColor(backgroundColor);
        canvas.drawArc(halfStrokeWidth, halfStrokeWidth, getWidth() - halfStrokeWidth, getHeight() - halfStrokeWidth, 0, 360, false, paint);

        paint.setColor(progressColor);
        canvas.drawArc(halfStrokeWidth, halfStrokeWidth, getWidth() - halfStrokeWidth, getHeight() - halfStrokeWidth, startAngle, sweepAngle, false, paint);

        paint.setColor(backgroundColor);
        // The dot's centre lies on the ring's top point, and it is drawn with centerPaint, which
        // is white.
        canvas.drawCircle(getWidth() / 2, strokeWidth / 2, dotRadius, centerPaint);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float percent) {
        // Converts the fraction to degrees: 0.25 becomes 90, a quarter ring. The cast truncates
        // the value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) (percent * 360));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                sweepAngle = value;
                invalidate();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    public MemoryProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MemoryProgress);
        // The indices follow the attribute order in the MemoryProgress styleable. Defaults are 10
        // px for the stroke and 5 px for the dot when an attribute is absent.
        strokeWidth = array.getDimensionPixelSize(1, 10);
        dotRadius = array.getDimensionPixelSize(0, 5);
        array.recycle();

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Round caps give the progress arc rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);

        centerPaint.setColor(Color.WHITE);
    }
}
