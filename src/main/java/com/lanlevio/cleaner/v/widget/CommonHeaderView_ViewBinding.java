/*
 * Looks up the header's title and two icon views by id and stores them in CommonHeaderView's
 * fields. unbind clears those fields exactly once.
 */
package com.lanlevio.cleaner.v.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class CommonHeaderView_ViewBinding implements Unbinder {
  private CommonHeaderView target;

  @UiThread
  public CommonHeaderView_ViewBinding(CommonHeaderView target) {
    // Uses the header itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public CommonHeaderView_ViewBinding(CommonHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type; the message names the field.
    target.mTitleFtv = Utils.findRequiredViewAsType(source, R.id.title_ftv, "field 'mTitleFtv'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonHeaderView target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleFtv = null;
    target.mIvLeft = null;
    target.mIvRight = null;
  }
}
