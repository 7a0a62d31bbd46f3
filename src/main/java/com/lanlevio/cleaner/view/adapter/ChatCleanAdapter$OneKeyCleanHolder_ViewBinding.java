/*
 * Wires a OneKeyCleanHolder to its item layout. It looks up the size labels, check icons, expand
 * arrow and clean button by resource id and stores them in the holder's fields. Debounced clicks
 * on the button and on the head, junk and cache rows all go to the holder's single onClick. Each
 * clickable view is kept in its own field so unbind can remove its listener later. The constructor
 * must run before the holder touches any field; unbind clears everything and throws if called
 * twice.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.WaveTextView;

public class ChatCleanAdapter$OneKeyCleanHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private ChatCleanAdapter.OneKeyCleanHolder target;

  /**
   * This and the next three fields hold the views given click listeners, one per clickable id,
   * kept only for detaching in unbind.
   */
  private View oneKeyCleanView;

  private View headView;

  private View junkView;

  private View cacheView;

  @UiThread
  public ChatCleanAdapter$OneKeyCleanHolder_ViewBinding(ChatCleanAdapter.OneKeyCleanHolder target,
      View source) {
    this.target = target;

    View view;
    target.totalSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'totalSizeTv'", TextView.class);
    target.selectedSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_size, "field 'selectedSizeTv'", TextView.class);
    // For a view that is both a field and a click target, it is found untyped first so the same
    // instance can get the listener, then cast; castView fails with the quoted field name if the
    // type differs.
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'oneKeyCleanTv' and method 'onClick'");
    target.oneKeyCleanTv = Utils.castView(view, R.id.tv_one_key_clean, "field 'oneKeyCleanTv'", WaveTextView.class);
    oneKeyCleanView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession. All four listeners
    // call the same holder method, which then switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_head, "field 'headLay' and method 'onClick'");
    target.headLay = Utils.castView(view, R.id.lay_head, "field 'headLay'", ViewGroup.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_junk, "field 'junkLay' and method 'onClick'");
    target.junkLay = Utils.castView(view, R.id.lay_junk, "field 'junkLay'", ViewGroup.class);
    junkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_cache, "field 'cacheLay' and method 'onClick'");
    target.cacheLay = Utils.castView(view, R.id.lay_cache, "field 'cacheLay'", ViewGroup.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views are fields only, with no listener, so they have no matching view field to clear
    // in unbind.
    target.junkSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_junk_size, "field 'junkSizeTv'", TextView.class);
    target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'cacheSizeTv'", TextView.class);
    target.junkCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_junk_check, "field 'junkCheckIv'", ImageView.class);
    target.cacheCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_cache_check, "field 'cacheCheckIv'", ImageView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'moreIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanAdapter.OneKeyCleanHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalSizeTv = null;
    target.selectedSizeTv = null;
    target.oneKeyCleanTv = null;
    target.headLay = null;
    target.junkLay = null;
    target.cacheLay = null;
    target.junkSizeTv = null;
    target.cacheSizeTv = null;
    target.junkCheckIv = null;
    target.cacheCheckIv = null;
    target.moreIv = null;

    // Listeners are removed because each anonymous listener captures the holder; left in place,
    // the views would keep the holder reachable.
    oneKeyCleanView.setOnClickListener(null);
    oneKeyCleanView = null;
    headView.setOnClickListener(null);
    headView = null;
    junkView.setOnClickListener(null);
    junkView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
  }
}
