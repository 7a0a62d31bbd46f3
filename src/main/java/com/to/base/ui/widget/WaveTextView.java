/*
 * Draws a translucent circle behind the text that grows and fades in an endless loop. A
 * ValueAnimator drives a 0-to-1 fraction, which sets the circle's radius and paint alpha and then
 * invalidates the view. onDraw paints the circle before the text, so the text stays on top. The
 * construction path and every attach both request a start through a posted call, and a guard keeps
 * a single animator. Detach cancels the animator and drops it, so a later attach can build a fresh
 * one.
 */
package com.to.base.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class WaveTextView extends AppCompatTextView {

    private static final int ANIMATION_DURATION = 750;
    private float radius;
    private ValueAnimator animator;
    /**
     * Half of the larger side, set in onSizeChanged. It stays 0 until the view has a size, so the
     * circle has no radius before layout.
     */
    private float maxRadius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveTextView(Context context) {
        this(context, null);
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
            // Clearing the field lets the guard in startAnimator create a new animator on the next
            // attach.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so that the text is painted over the circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0x4CFFFFFF);
        startWave();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300x100 view gives maxRadius 150, so at the end of each cycle the circle
        // reaches the left and right edges.
        maxRadius = Math.max(w, h) / 2f;
    }

    private void startAnimator() {
        // Repeated startWave calls come from the constructor and from every attach. This guard
        // reuses the running animator instead of stacking a second one.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                radius = maxRadius * percent;
                // Alpha falls from 255 to 0 as the radius grows. For example, percent 0.4 gives
                // radius 0.4 * maxRadius and alpha (int)(255 - 102) = 153. setAlpha replaces the
                // alpha byte of the colour set in the constructor.
                int alpha = (int) (255 - 255 * percent);
                paint.setAlpha(alpha);
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    public void startWave() {
        // View.post queues the start on the UI thread. When the view is not yet attached, post
        // holds the runnable until attach.
        post(new Runnable() {

            @Override
            public void run() {
                startAnimator();
            }
        });
    }
}
