/*
 * Binds NotificationCleanFragment's five views and routes clicks on the action text to onAction.
 * Each lookup is required, so a missing or wrongly typed view throws while binding. unbind nulls
 * every field, detaches the click listener from the kept action view and refuses a second call.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class NotificationCleanFragment_ViewBinding implements Unbinder {
  private NotificationCleanFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View actionView;

  @UiThread
  public NotificationCleanFragment_ViewBinding(final NotificationCleanFragment target,
      View source) {
    this.target = target;

    View view;
    target.mClPermission = Utils.findRequiredViewAsType(source, R.id.cl_permission, "field 'mClPermission'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
    actionView = view;
    // The debouncing listener drops a click that follows another too quickly, so a single tap
    // cannot run onAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction();
      }
    });
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", SafeLottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClPermission = null;
    target.mTvAction = null;
    target.mTvState = null;
    target.mTvTitle = null;
    target.mLottieAnimationView = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // fragment.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
