/*
 * Binds the views of a DeepCleanFragment's layout into its fields and clears them again. The
 * constructor looks each view up by id under the given root and assigns it, and it fails if a view
 * is missing or has the wrong type. unbind then nulls the same nine fields and may run only once
 * per binding.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.lanlevio.cleaner.v.widget.MemoryProgress;

public class DeepCleanFragment_ViewBinding implements Unbinder {
  private DeepCleanFragment target;

  /**
   * Lookups run in field order. When an id is absent, Utils.findRequiredView* throws
   * IllegalStateException naming the field, so a layout without, say, R.id.deep_func_view fails
   * here rather than at first use.
   */
  @UiThread
  public DeepCleanFragment_ViewBinding(DeepCleanFragment target, View source) {
    this.target = target;

    target.mTopBgView = Utils.findRequiredView(source, R.id.v_top_bg, "field 'mTopBgView'");
    target.mTvMemDesc = Utils.findRequiredViewAsType(source, R.id.tv_mem_desc, "field 'mTvMemDesc'", TextView.class);
    target.mTvMemAvailable = Utils.findRequiredViewAsType(source, R.id.tv_mem_available, "field 'mTvMemAvailable'", TextView.class);
    target.mTvMemPercent = Utils.findRequiredViewAsType(source, R.id.tv_mem_percent, "field 'mTvMemPercent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMemoryProgress = Utils.findRequiredViewAsType(source, R.id.memory_progress, "field 'mMemoryProgress'", MemoryProgress.class);
    target.mDeepFuncView = Utils.findRequiredViewAsType(source, R.id.deep_func_view, "field 'mDeepFuncView'", DeepFuncView.class);
    target.mMainHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mMainHeaderView'", MainHeaderView.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanFragment target = this.target;
    // A second unbind finds target null and throws, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer holds the fragment even
    // though the local copy is still used below.
    this.target = null;

    target.mTopBgView = null;
    target.mTvMemDesc = null;
    target.mTvMemAvailable = null;
    target.mTvMemPercent = null;
    target.mRecyclerView = null;
    target.mMemoryProgress = null;
    target.mDeepFuncView = null;
    target.mMainHeaderView = null;
    target.mFlAdContainer = null;
  }
}
