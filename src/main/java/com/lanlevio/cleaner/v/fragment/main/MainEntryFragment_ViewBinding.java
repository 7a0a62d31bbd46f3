/*
 * Binds MainEntryFragment's four description TextViews and gives each of its four cards a click
 * listener. The listener calls clickCard with the tapped view, and clickCard routes by id. The
 * constructor must run on the UI thread before the fragment uses the fields. unbind nulls the
 * fields, detaches the listeners and may be called only once.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class MainEntryFragment_ViewBinding implements Unbinder {
  private MainEntryFragment target;

  /**
   * The card views are not fields of the fragment, so they are kept here only so unbind can detach
   * their listeners.
   */
  private View viewCardWx;

  private View viewCardAcc;

  private View viewCardShortVideo;

  private View viewCardCool;

  @UiThread
  public MainEntryFragment_ViewBinding(final MainEntryFragment target, View source) {
    this.target = target;

    View view;
    target.mTvWxTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvWxTotalSize'", TextView.class);
    target.mTvAccDesc = Utils.findRequiredViewAsType(source, R.id.tv_acc_desc, "field 'mTvAccDesc'", TextView.class);
    target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_short_video_desc, "field 'mTvVideoDesc'", TextView.class);
    target.mTvCoolDesc = Utils.findRequiredViewAsType(source, R.id.tv_cool_desc, "field 'mTvCoolDesc'", TextView.class);
    // The card is required: a layout without it makes findRequiredView throw during binding.
    view = Utils.findRequiredView(source, R.id.card_wx, "method 'clickCard'");
    viewCardWx = view;
    // The listener passes the tapped view through so clickCard can tell the four cards apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_acc, "method 'clickCard'");
    viewCardAcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_short_video, "method 'clickCard'");
    viewCardShortVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_cool, "method 'clickCard'");
    viewCardCool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainEntryFragment target = this.target;
    // target is cleared before the views, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWxTotalSize = null;
    target.mTvAccDesc = null;
    target.mTvVideoDesc = null;
    target.mTvCoolDesc = null;

    // Each card drops its listener, which breaks the reference from the card to the fragment
    // through the anonymous listener.
    viewCardWx.setOnClickListener(null);
    viewCardWx = null;
    viewCardAcc.setOnClickListener(null);
    viewCardAcc = null;
    viewCardShortVideo.setOnClickListener(null);
    viewCardShortVideo = null;
    viewCardCool.setOnClickListener(null);
    viewCardCool = null;
  }
}
