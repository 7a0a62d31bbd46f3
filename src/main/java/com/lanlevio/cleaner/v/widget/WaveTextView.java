/*
 * A text view that pulses a filled circle outward from its centre behind the text. Each 750 ms
 * cycle grows the radius from 0 to half the longer side while the alpha falls from 255 to 0, then
 * restarts, forever. startWave posts the start to the view's queue. The animator field guards
 * against a second animator, detaching cancels it, and re-attaching starts a new one.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.cleaner.R;

public class WaveTextView extends AppCompatTextView {
    private static final int ANIMATION_DURATION = 750;

    private Paint wavePaint;
    private float radius;
    private float maxRadius;
    private ValueAnimator animator;

    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaveTextView);
        // Index 0 is the styleable's colour attribute. The default is white at alpha 0x4C.
        int waveColor = array.getColor(0, 0x4CFFFFFF);
        array.recycle();

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);

        // Both this call and onAttachedToWindow call startWave, and the null check in
        // startAnimation keeps it to one animator.
        startWave();
    }

    private void startAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            // Example: factor 0.5 gives half of maxRadius and alpha 127 (255 - 127.5, truncated).
            float factor = (float) animation.getAnimatedValue();
            // maxRadius is 0 until onSizeChanged runs, so early frames draw nothing.
            radius = maxRadius * factor;
            wavePaint.setAlpha((int) (255 - 255 * factor));
            invalidate();
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets the next attach create a new animator.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super, so the text is painted on top of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 200 x 80 view gives 100, so the circle's edge just reaches the left and right
        // sides at its largest.
        maxRadius = Math.max(w, h) / 2f;
    }

    public void startWave() {
        // Posting defers the start until the view's message queue runs.
        post(() -> {
            startAnimation();
        });
    }
}
