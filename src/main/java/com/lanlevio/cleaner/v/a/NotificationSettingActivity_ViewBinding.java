/*
 * Connects NotificationSettingActivity's annotated fields and click handler to views in its
 * layout. The constructor finds tool_bar and btn_switch under the source view, casts them into the
 * target's fields and routes switch clicks to target.onClick. unbind undoes this once and throws
 * on a second call.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity target;

  private View viewBtnSwitch;

  @UiThread
  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
    // The one-argument form searches the whole window decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationSettingActivity_ViewBinding(final NotificationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'mBtnSwitch' and method 'onClick'");
    target.mBtnSwitch = Utils.castView(view, R.id.btn_switch, "field 'mBtnSwitch'", ImageView.class);
    // Kept so unbind can detach the click listener later, after the target's own field has been
    // cleared.
    viewBtnSwitch = view;
    // Butterknife's DebouncingOnClickListener collapses clicks that arrive in quick succession
    // into one, so a fast double tap flips the switch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.mHeaderView = null;
    target.mBtnSwitch = null;

    // Detaches the listener, which holds the activity, from the view before dropping the view.
    viewBtnSwitch.setOnClickListener(null);
    viewBtnSwitch = null;
  }
}
