/*
 * Binds PrivacyMangerActivity's header and list fields to tool_bar and recycler_view in its
 * layout, casting each to its field type, and nulls them in unbind. unbind works only once.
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

public class PrivacyMangerActivity_ViewBinding implements Unbinder {
  private PrivacyMangerActivity target;

  @UiThread
  public PrivacyMangerActivity_ViewBinding(PrivacyMangerActivity target) {
    // Searches from the window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyMangerActivity_ViewBinding(PrivacyMangerActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CommonHeaderView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyMangerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws instead of running again.
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
  }
}
