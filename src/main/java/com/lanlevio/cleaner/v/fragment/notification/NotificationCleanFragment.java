/*
 * Drives the notification-cleaning screen. It shows whether notification access is granted, then
 * either sends the user to grant it or plays a cleaning animation that ends by handing control to
 * the host activity. The title count comes from the service's static active count at view setup
 * and later from index-263 bus events. A flag set when leaving for settings lets onResume start
 * the cleaning service and the animation once access is found on return.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.FGA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.AppUtils;
import com.to.base.ui.widget.SafeLottieAnimationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCleanFragment extends BaseImageFragment {
    @BindView(R.id.cl_permission)
    ConstraintLayout mClPermission;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lottie_animation)
    SafeLottieAnimationView mLottieAnimationView;

    /**
     * Set when the user is sent to settings; read and cleared in onResume.
     */
    private boolean awaitingPermission;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with dispatchIfRegistered in onDestroy, so the two calls bracket the fragment's
        // whole lifetime rather than just its view.
        EventBusHelper.dispatchIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.dispatchIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(IndexedValue<Integer> intValue) {
        // Only index 263 updates this title; indexed values with other indexes are ignored.
        if (intValue.getIndex() == 263) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, intValue.getValue())));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        boolean enabled = OptNotificationService.isListenerEnabled(requireContext());
        mClPermission.setActivated(enabled);
        mTvAction.setText(enabled ? "立即清理" : "立即开启");
        mTvState.setText(enabled ? "已开启" : "未开启");
        // Three cases: access on with nothing active cleans straight away, access on with N active
        // shows N in the title, and access off shows the permission prompt.
        if (enabled && OptNotificationService.activeCount == 0) {
            showCleanAnimation();
        } else if (enabled) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, OptNotificationService.activeCount)));
        } else {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title_permission)));
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        if (OptNotificationService.isListenerEnabled(requireContext())) {
            showCleanAnimation();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        OptNotificationService.openNotificationSettings(requireActivity());
        FGA.start(requireActivity());
        EventBuilder.of("show_notice_clean_Permission").send();
        awaitingPermission = true;
    }

    private void startCleaningService(boolean showAnimation) {
        requireActivity().startService(new Intent(requireContext(), OptNotificationService.class));
        if (showAnimation) {
            showCleanAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the flag and a running service are required. The flag is cleared before access is
        // checked, so a return without the grant does not retry until the user taps again.
        if (awaitingPermission &&
                AppUtils.isServiceRunning(requireContext(), OptNotificationService.class.getName())) {
            awaitingPermission = false;
            boolean enabled = OptNotificationService.isListenerEnabled(requireContext());
            if (enabled) {
                EventBuilder.of("click_permission_visit_app_succeed").send();
                startCleaningService(true);
            }
        }
    }

    private void showCleanAnimation() {
        // Posted sticky, so a subscriber that registers later still receives it.
        EventBusHelper.postSticky(new IndexedValue<>(264));
        // Clearing old listeners first keeps repeated taps from stacking several end callbacks,
        // each of which would call showCleanResultOrAd.
        mLottieAnimationView.removeAllAnimatorListeners();
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The cast requires NotificationManageActivity as the host; any other host throws
            // ClassCastException when the animation ends.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showCleanResultOrAd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mLottieAnimationView.playAnimation();
    }
}
