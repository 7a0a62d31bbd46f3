/*
 * Binds FGA's description text and its finger and button images into fields. It also makes the
 * root view call onPageClick through a debouncing listener, and unbind releases all of this once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FGA_ViewBinding implements Unbinder {
  private FGA target;

  private View rootView;

  @UiThread
  public FGA_ViewBinding(FGA target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FGA_ViewBinding(final FGA target, View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'mIvFinger'", ImageView.class);
    target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
    // rootView is kept because unbind must detach its click listener. If the id is missing, the
    // error message names the method that needs it.
    rootView = Utils.findRequiredView(source, R.id.root, "method 'onPageClick'");
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FGA target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mIvFinger = null;
    target.mIvBtn = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
