/*
 * The main screen's header. The left icon opens settings, and the right icon opens the permission
 * screen. The right icon is visible only when all permissions are granted, FreeHelper.isFreeUser
 * is false and external ads are enabled. While visible, it wobbles in an endless rotation
 * animation that starts on inflate or attach and is cancelled on detach or when the icon is
 * hidden. mIconsReady keeps attach from starting the animation before the icons are set up.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lanlevio.cleaner.v.a.SettingsActivity2;
import com.lib.common.utils.PermissionUtils;

import app.activity.config.AdConfig;

public class MainHeaderView extends CommonHeaderView {
    /**
     * Null means no animation is running; startIconAnimation checks it so repeated calls never
     * stack animators.
     */
    private ObjectAnimator mIconAnimator;
    /**
     * Set only by initIcons, which runs from onFinishInflate; a header that is not inflated from
     * XML never sets it.
     */
    private boolean mIconsReady;

    public MainHeaderView(Context context) {
        // Both constructors delegate to the parent, which inflates the layout and reads
        // attributes.
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initIcons();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIconsReady) {
            startIconAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cancelled before detaching so it does not keep running on a view that
        // is off screen.
        cancelIconAnimation();
        super.onDetachedFromWindow();
    }

    private void cancelIconAnimation() {
        if (mIconAnimator != null) {
            mIconAnimator.cancel();
            mIconAnimator = null;
            // Resetting the rotation keeps the icon from staying tilted at wherever the swing
            // stopped.
            getRightIcon().setRotation(0f);
        }
    }

    private void openSettings() {
        // The cast requires the view's context to be an Activity.
        SettingsActivity2.start((Activity) getContext());
    }

    private boolean shouldShowPermissionEntry() {
        // All three conditions must hold for the permission entry to show.
        return PermissionUtils.isAllGranted() && !FreeHelper.isFreeUser(getContext()) && AdConfig.isExternalAdEnabled();
    }

    private void initIcons() {
        setRightIcon(R.drawable.ic_home_permission);
        setLeftIcon(R.drawable.ic_home_settings);
        setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onRightIconClick(View v) {
                EventBuilder.of("click_main_permission_guide").send();
                PActivity.start((Activity) getContext());
            }

            @Override
            public void onLeftIconClick(View v) {
                PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击设置");
                openSettings();
            }
        });
        // setRightIcon has just made the icon VISIBLE, so the animation always starts. The next
        // call cancels it if the icon is hidden.
        mIconsReady = true;
        startIconAnimation();
        updateIconVisibility();
    }

    private void startIconAnimation() {
        ImageView imageView = getRightIcon();

        // Starts only for a visible icon with no animator already running.
        if (imageView.getVisibility() == VISIBLE && mIconAnimator == null) {
            // Eight keyframes spread evenly over the interpolated fraction of each 1200 ms cycle.
            // The last 0-to-0 stretch holds the icon still before the next repeat.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 15f, -15f, 15f, -15f, 15f, 0f, 0f);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            mIconAnimator = animator;
        }
    }

    public void updateIconVisibility() {
        // INVISIBLE rather than GONE keeps the icon's space, so a title constrained to the right
        // icon keeps its position.
        getRightIcon().setVisibility(shouldShowPermissionEntry() ? VISIBLE : INVISIBLE);
        // Public so callers can re-check the conditions later; the animation follows the resulting
        // visibility.
        if (getRightIcon().getVisibility() == VISIBLE) {
            startIconAnimation();
        } else {
            cancelIconAnimation();
        }
    }
}
