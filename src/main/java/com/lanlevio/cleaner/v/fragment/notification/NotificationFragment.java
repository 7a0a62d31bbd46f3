/*
 * Shows a Lottie animation and, when it finishes, asks the host NotificationManageActivity to
 * switch to the clean page. The listener is attached once in onViewReady. Because of the cast, any
 * other host activity throws when the animation ends.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseImageFragment;

public class NotificationFragment extends BaseImageFragment {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Only the end event acts. Start, cancel and repeat do nothing, so a cancelled
            // animation never advances the screen.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showCleanPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
