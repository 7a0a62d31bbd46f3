/*
 * Inflates a download-button layout into this frame and animates it only while the view is
 * attached to a window. On attach, a repeating scale pulse starts on one image and the frame
 * animation held in another image's background is started. On detach, the frame animation is
 * stopped and the pulse is cancelled, so the two lifecycle callbacks stay paired.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

/**
 * 下载类信息流广告的按钮动画部分
 */
public class DownloadAdBtnLay extends FrameLayout {
    private AnimationDrawable adAnimation;
    private ScaleAnimation waveAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }

    /**
     * 启动动画
     */
    private void startWaveAnimation() {
        ImageView waveIv = (ImageView) findViewById(R.id.download_wave_iv);
        // Grows the wave image from its own size to 1.66 times on both axes, with the pivot at its
        // centre (pivot type 1 is relative to self, at 0.5), restarting every 1000 ms with no end.
        // Each attach builds a new animation and overwrites the field, so detach cancels only the
        // latest one.
        waveAnimation = new ScaleAnimation(1, 1.66f, 1, 1.66f, 1, 0.5f, 1, 0.5f);
        waveAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        waveAnimation.setRepeatMode(ScaleAnimation.RESTART);
        waveAnimation.setDuration(1000);
        waveIv.startAnimation(waveAnimation);

        // The cast assumes the layout gives this image an AnimationDrawable background; any other
        // drawable type throws ClassCastException here.
        adAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.download_ad_iv)).getBackground();
        adAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWaveAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both fields stay null if the view detaches before it was ever attached, so the checks
        // keep detach from failing.
        if (adAnimation != null) {
            if (adAnimation.isRunning()) {
                adAnimation.stop();
            }
        }
        if (waveAnimation != null) {
            waveAnimation.cancel();
        }
    }
}
