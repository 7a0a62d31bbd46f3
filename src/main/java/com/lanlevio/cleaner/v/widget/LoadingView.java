/*
 * A frame overlay with three states: loading (a Lottie animation), empty (an icon plus text) and
 * hidden. Each state method sets the visibility of the overlay and all three children. When a
 * reload listener is set, tapping the empty icon or text switches to loading and asks the listener
 * to reload.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class LoadingView extends FrameLayout implements View.OnClickListener {

    private ImageView emptyIcon;
    private SafeLottieAnimationView lottieView;
    private TextView emptyText;
    private OnReloadListener reloadListener;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both constructors inflate the content; no constructor takes a default style attribute.
     */
    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_empty, this);
        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        lottieView = findViewById(R.id.lottie_animation);
        // Only the empty icon and text react to taps. Both are GONE while loading, so a reload
        // cannot be started again from here during loading.
        emptyIcon.setOnClickListener(this);
        emptyText.setOnClickListener(this);
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Shows the animation alone.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        lottieView.setVisibility(VISIBLE);
        emptyIcon.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    /**
     * Shows the icon and text without the animation.
     */
    public void showEmpty() {
        setVisibility(VISIBLE);
        lottieView.setVisibility(GONE);
        emptyIcon.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        lottieView.setVisibility(GONE);
        emptyIcon.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (reloadListener != null) {
            // Loading is shown before onReload, so a listener that calls showEmpty or hide right
            // away is not overridden afterwards.
            showLoading();
            reloadListener.onReload();
        }
        // Taps are tracked whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnReloadListener {
        void onReload();
    }
}
