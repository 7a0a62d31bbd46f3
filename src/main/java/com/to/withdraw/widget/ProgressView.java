/*
 * Horizontal progress bar with rounded ends. A full-width background and an inset progress fill
 * are both centred vertically. Sizes, colours, radii and the side margin come from ProgressView
 * attributes with pixel defaults. setPercent stores the target fraction and, if the view has no
 * size yet, posts the update until layout. It then either sets the fill width at once or animates
 * it from empty. onSizeChanged and each update rebuild the rectangles that onDraw paints.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.to.tosdk.R;

/**
 * 支持圆角(规定四个角的半径相等)
 * 支持动画设置进度
 */
public class ProgressView extends View {

    /**
     * Target fraction, 0 to 1, of the inner width; during an animation the drawn fill trails
     * behind it.
     */
    private float currentPercent;

    //背景色相关
    private Paint bgPaint = new Paint();
    private int bgHeight;
    private int bgColor;
    private int bgRadius;

    private Paint progressPaint = new Paint();
    private int progressHeight;
    private int progressColor;
    private int progressRadius;
    /**
     * Inset on both sides of the progress fill only; the background always spans the full width.
     */
    private int horizontalMargin;
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();


    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint(bgPaint, bgColor);
        initPaint(progressPaint, progressColor);
    }

    /**
     * 初始化自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // These defaults are raw pixels and apply only when an attribute is absent.
        bgHeight = ta.getDimensionPixelSize(R.styleable.ProgressView_bg_height, 36);
        bgColor = ta.getColor(R.styleable.ProgressView_bg_color, 0xfff6f6f6);
        bgRadius = ta.getDimensionPixelSize(R.styleable.ProgressView_bg_round_conner, 18);

        progressHeight = ta.getDimensionPixelSize(R.styleable.ProgressView_progress_height, 36);
        progressColor = ta.getColor(R.styleable.ProgressView_progress_color, 0xffff630e);
        progressRadius = ta.getDimensionPixelSize(R.styleable.ProgressView_progress_round_conner, 18);

        horizontalMargin = ta.getDimensionPixelSize(R.styleable.ProgressView_bp_margin, 0);
        ta.recycle();
    }

    private void initPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the measured height at least bgHeight, so the background never gets clipped.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), bgHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Background is centred vertically: with h = 50 and bgHeight = 36 it runs from y = 7 to y
        // = 43.
        bgRect.set(0, (h - bgHeight) / 2f,
                w, (h - bgHeight) / 2f + bgHeight);
        // Starts as a zero-width fill at the margin; the call below then widens it to the current
        // percent.
        progressRect.set(horizontalMargin, (h - progressHeight) / 2f,
                horizontalMargin, (h - progressHeight) / 2f + progressHeight);
        setProgressRect(currentPercent);

    }

    /**
     * 设置进度
     */
    public void setPercent(final float percent, boolean animate) {
        // A repeated value is ignored, even when the animate flag differs from the earlier call.
        if (currentPercent == percent) return;
        currentPercent = percent;
        // Before layout the width is 0, which would collapse the fill, so the update is posted
        // until after layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    animateProgress(animate);
                }
            });
        } else {
            animateProgress(animate);
        }
    }

    private void animateProgress(boolean animate) {
        if (animate) {
            // Always animates from 0, so moving from 0.5 to 0.7 replays the fill from empty over
            // one second.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, currentPercent).setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    setProgressRect(percent);
                }
            });
            valueAnimator.start();
        } else {
            setProgressRect(currentPercent);
        }
    }

    /**
     * Same as setPercent without animation.
     */
    public void setCurrentPercent(float percent) {
        setPercent(percent, false);
    }

    private void setProgressRect(float percent) {
        int width = getWidth();
        // Right edge is margin + (width − 2 × margin) × percent: with width 300, margin 10 and
        // percent 0.5 it is 10 + 280 × 0.5 = 150.
        progressRect.set(horizontalMargin, (getHeight() - progressHeight) / 2, horizontalMargin + (width - horizontalMargin * 2) * percent,
                (getHeight() - progressHeight) / 2 + progressHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background is painted first so the progress fill sits on top.
        canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);
        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);
    }


}
