/*
 * Binds the three view fields of ChatCleanActivity by resource id and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view; findRequiredViewAsType throws
 * if a view is missing or has the wrong type, naming the field in its message.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ChatCleanActivity_ViewBinding implements Unbinder {
  private ChatCleanActivity target;

  @UiThread
  public ChatCleanActivity_ViewBinding(ChatCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatCleanActivity_ViewBinding(ChatCleanActivity target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mScanResultTv = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'mScanResultTv'", TextView.class);
    target.mCleanerRcv = Utils.findRequiredViewAsType(source, R.id.rcv_cleaner, "field 'mCleanerRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mScanResultTv = null;
    target.mCleanerRcv = null;
  }
}
