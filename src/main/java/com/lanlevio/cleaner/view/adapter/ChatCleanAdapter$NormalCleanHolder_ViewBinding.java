/*
 * Binds the four child views of a NormalCleanHolder item by resource id into the holder's fields.
 * It also forwards debounced clicks on the root view to the holder's onClick, and unbind reverses
 * both steps. Unbind may run only once: a second call finds target null and throws.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ChatCleanAdapter$NormalCleanHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the holder's fields; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private ChatCleanAdapter.NormalCleanHolder target;

  /**
   * Kept only so unbind can detach the click listener installed on it.
   */
  private View rootView;

  @UiThread
  public ChatCleanAdapter$NormalCleanHolder_ViewBinding(ChatCleanAdapter.NormalCleanHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanAdapter.NormalCleanHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.nameTv = null;
    target.descTv = null;
    target.sizeTv = null;

    // Clearing the listener drops the anonymous listener's reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
