/*
 * Fills PActivity's three view fields from its layout and clears them again. The constructor looks
 * up tv_content, tool_bar and paper under the source view and casts each to its field's type,
 * failing if any is missing or of the wrong class. unbind nulls them and may run only once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.permission.PaperPermissionView;

public class PActivity_ViewBinding implements Unbinder {
  private PActivity target;

  @UiThread
  public PActivity_ViewBinding(PActivity target) {
    // Without an explicit source, the search root is the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PActivity_ViewBinding(PActivity target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mPaperPermissionView = Utils.findRequiredViewAsType(source, R.id.paper, "field 'mPaperPermissionView'", PaperPermissionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mCommonHeaderView = null;
    target.mPaperPermissionView = null;
  }
}
