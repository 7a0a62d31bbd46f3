/*
 * Connects AlertDialogFragment's four text views to the inflated layout and routes taps on the two
 * button views to onNegativeClick and onPositiveClick. The constructor looks up each view by id
 * and fails when one is missing or has the wrong type. unbind nulls the fields, removes both
 * listeners and may run only once.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
    private AlertDialogFragment target;

    private View negativeView;
    private View positiveView;

    @UiThread
    public AlertDialogFragment_ViewBinding(final AlertDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
        // The button view is looked up once and serves as both field and click source; it is kept
        // so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_no, "field 'mNegativeTv' and method 'onNegativeClick'");
        target.mNegativeTv = Utils.castView(view, R.id.tv_no, "field 'mNegativeTv'", TextView.class);
        negativeView = view;
        // Debouncing listener ignores rapid repeated taps, so a double tap does not call the
        // callback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yes, "field 'mPositiveTv' and method 'onPositiveClick'");
        target.mPositiveTv = Utils.castView(view, R.id.tv_yes, "field 'mPositiveTv'", TextView.class);
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertDialogFragment target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mTipsTv = null;
        target.mNegativeTv = null;
        target.mPositiveTv = null;

        // Removing the listeners drops their reference to target, so the views no longer hold the
        // fragment.
        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
