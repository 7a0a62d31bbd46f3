/*
 * Binds NewsPagerFragment's pager and tab strip from its root view and clears them on unbind. Both
 * lookups are required, so a layout missing either id, or holding the wrong view type, throws at
 * bind time. unbind nulls both fields, and a second unbind throws IllegalStateException.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.google.android.material.tabs.TabLayout;

public class NewsPagerFragment_ViewBinding implements Unbinder {
  private NewsPagerFragment target;

  @UiThread
  public NewsPagerFragment_ViewBinding(NewsPagerFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
