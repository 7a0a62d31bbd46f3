/*
 * Vertical bar that grows downward from the top of the view. It is drawn at the horizontal centre
 * with a stroke as wide as the view, so it fills the full width. animateTo and animateRange take
 * fractions of the view height and post the work until after layout. A ValueAnimator then updates
 * the drawn length and redraws on each frame.
 */
package com.to.withdraw.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public class AnimLineView extends View {

    /**
     * Milliseconds for a full 0-to-1 sweep; shorter spans get a proportional share.
     */
    private static final int ANIM_DURATION = 750;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int viewWidth, viewHeight;
    /**
     * Drawn length in pixels: the animated fraction times viewHeight.
     */
    private float currentLength;

    public AnimLineView(Context context) {
        this(context, null);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xff4a9eff);
    }

    /**
     * Always starts from 0, so a second call restarts the bar from the top.
     */
    public void animateTo(float end, AnimatorListenerAdapter listener) {
        animateRange(0, end, listener);
    }

    public void animateRange(@FloatRange(from = 0, to = 1.0) final float from, @FloatRange(from = 0, to = 1.0) final float to, final AnimatorListenerAdapter listener) {
        // Posting defers the animator until the view has been laid out, so viewHeight is set when
        // frames start.
        post(new Runnable() {
            @Override
            public void run() {
                animateLength(from, to, listener);
            }
        });
    }

    private void animateLength(float from, float to, AnimatorListenerAdapter listener) {
        // An equal or reversed range starts no animator, so the listener receives no callbacks at
        // all.
        if (from >= to) {
            return;
        }
        // Duration scales with the span: 0.2 to 0.8 gives 0.6 × 750 = 450 ms.
        int duration = (int) (ANIM_DURATION * ((to - from) / 1));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to)
                .setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // viewHeight is read on every frame, so a resize during the animation takes effect
                // immediately.
                currentLength = value * viewHeight;
                invalidate();
            }
        });
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(viewWidth / 2.0f, 0, viewWidth / 2.0f, currentLength, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Stroke width equal to the view width makes the centred line cover the whole width.
        linePaint.setStrokeWidth(viewWidth);
    }
}
