/*
 * Progress bar that fills over a splash countdown. startCountdown shows the bar and runs a timer
 * that ticks every 50 ms. setFinished jumps to full and hides the bar 100 ms later, reset clears
 * it, and detaching from the window cancels the timer.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ToSplashProgressBar extends ProgressBar {

    private static final String TAG = "ToSplashProgressBar";

    private CountDownTimer timer;
    private int totalDuration;
    /**
     * Captured from getMax() at construction; a later setMax does not change the scale.
     */
    private int maxProgress;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    private void initMaxProgress() {
        maxProgress = getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    /**
     * The timer's onFinish is empty, so completion is shown only when setFinished is called.
     */
    public void setFinished(final OnFinishedListener listener) {
        cancelTimer();
        setProgress(maxProgress);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (null != listener) {
                    listener.onFinished();
                }
            }
        }, 100);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void cancelTimer(){
        if (null != timer){
            timer.cancel();
        }
    }

    public void reset(){
        totalDuration = 0;
        cancelTimer();
        setProgress(0);
        setVisibility(GONE);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxProgress();
    }

    /**
     * A zero duration leaves the bar untouched and starts no timer.
     */
    public void startCountdown(int duration) {
        if (duration == 0) {
            return;
        }
        totalDuration = duration;
        setVisibility(VISIBLE);
        timer = new CountDownTimer(totalDuration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share of the duration scaled to the max: with 3000 ms total, 1500 ms
                // left and max 100, progress is 50.
                int progress = (int) ((totalDuration - millisUntilFinished) / (float) totalDuration * maxProgress);
                setProgress(progress);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    public interface OnFinishedListener {
        void onFinished();
    }
}
