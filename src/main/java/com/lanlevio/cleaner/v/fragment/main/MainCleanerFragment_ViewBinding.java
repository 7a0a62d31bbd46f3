/*
 * Binds MainCleanerFragment's view fields to views found under the source view, and wires two
 * clickable views to the fragment's onOneKeyClick and onRubbishDetailClick handlers. The
 * constructor must run on the UI thread before the fragment touches those fields. unbind reverses
 * all of it and may run only once, after which the fields are null.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.MemoryProgress;

public class MainCleanerFragment_ViewBinding implements Unbinder {
  private MainCleanerFragment target;

  /**
   * These clickable views are kept so unbind can detach their listeners; the fragment's own fields
   * are nulled separately.
   */
  private View viewOneKeyClean;

  private View viewRubbishDetail;

  @UiThread
  public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
    this.target = target;

    View view;
    target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
    target.mTvRubbishNone = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_none, "field 'mTvRubbishNone'", TextView.class);
    target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
    // findRequiredView throws if the id is missing from the layout, so binding fails here rather
    // than later on a null field. The one view serves as both the field and the click target.
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
    target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
    viewOneKeyClean = view;
    // DebouncingOnClickListener drops further clicks until its posted reset runs, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOneKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
    target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
    viewRubbishDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRubbishDetailClick();
      }
    });
    target.mMemoryProgress = Utils.findRequiredViewAsType(source, R.id.clean_progress, "field 'mMemoryProgress'", MemoryProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCleanerFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRubbishSize = null;
    target.mTvRubbishNone = null;
    target.mFingerGuideVs = null;
    target.mTvOneKeyClean = null;
    target.mTvRubbishDetail = null;
    target.mMemoryProgress = null;
    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the fragment.
    viewOneKeyClean.setOnClickListener(null);
    viewOneKeyClean = null;
    viewRubbishDetail.setOnClickListener(null);
    viewRubbishDetail = null;
  }
}
