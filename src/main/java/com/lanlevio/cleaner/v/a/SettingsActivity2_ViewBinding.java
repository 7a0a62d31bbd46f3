/*
 * Finds the toolbar and both lists by id inside the activity's window and assigns them to its
 * fields. unbind clears those fields again.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class SettingsActivity2_ViewBinding implements Unbinder {
  private SettingsActivity2 target;

  @UiThread
  public SettingsActivity2_ViewBinding(SettingsActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity2_ViewBinding(SettingsActivity2 target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the given type. The quoted field name shows
    // up in the error if it is missing.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CommonHeaderView.class);
    target.mRvPush = Utils.findRequiredViewAsType(source, R.id.rv_push, "field 'mRvPush'", RecyclerView.class);
    target.mRvMore = Utils.findRequiredViewAsType(source, R.id.rv_more, "field 'mRvMore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity2 target = this.target;
    // A second unbind throws instead of failing silently, because target was already cleared by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRvPush = null;
    target.mRvMore = null;
  }
}
