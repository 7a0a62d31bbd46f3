/*
 * Binds MainActivity's three required views from a root view and clears them again. The
 * one-argument constructor uses the window's decor view. unbind nulls the target fields and can
 * run only once, because a second call finds no target and throws.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.MainTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity mTarget;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view must already hold the layout, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.mTarget = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MainTabLayout.class);
    target.mflLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'mflLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.mTarget;
    // The target is cleared on the first call, so any repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mflLoading = null;
  }
}
