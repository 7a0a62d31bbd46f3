/*
 * Links CommonCleanResultFragment's bound fields to the views in its layout and clears them again.
 * The constructor looks up each id under source and assigns the view with a type check. unbind
 * nulls the same nine fields and works only once.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.google.android.material.appbar.AppBarLayout;

public class CommonCleanResultFragment_ViewBinding implements Unbinder {
  private CommonCleanResultFragment target;

  /**
   * Every lookup is required: a missing id or a view of the wrong class fails with the quoted
   * field name. mRefreshingView is looked up as a plain View because its field is declared as
   * View.
   */
  @UiThread
  public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mFlRefresh = Utils.findRequiredViewAsType(source, R.id.fl_refresh, "field 'mFlRefresh'", FrameLayout.class);
    target.mRefreshingView = Utils.findRequiredView(source, R.id.ll_refreshing, "field 'mRefreshingView'");
  }

  /**
   * target is cleared first so that a second call throws instead of running again. Nulling the
   * fields drops the fragment's references to views that are no longer shown.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommonCleanResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mAdLayout = null;
    target.mRecyclerView = null;
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mIvRefresh = null;
    target.mFlRefresh = null;
    target.mRefreshingView = null;
  }
}
