/*
 * Fills NewsFeedFragment's feed view from the layout and clears it again on unbind. The lookup
 * throws if the feeds id is missing or is not a BaiduFeedsView. After unbind the field is null,
 * which the fragment's ad callbacks check before using it.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;

public class NewsFeedFragment_ViewBinding implements Unbinder {
  private NewsFeedFragment target;

  @UiThread
  public NewsFeedFragment_ViewBinding(NewsFeedFragment target, View source) {
    this.target = target;

    target.mFeedsView = Utils.findRequiredViewAsType(source, R.id.feeds, "field 'mFeedsView'", BaiduFeedsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedsView = null;
  }
}
