/*
 * Binds FuncGuideDialog's banner, title, description and action views and wires three click
 * targets: the action text to onAction, the root view to onMisClick and the close view to onClose.
 * Lookups fail when an id is absent or has the wrong type. unbind clears the four fields and all
 * three listeners, and throws on a second call.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FuncGuideDialog_ViewBinding implements Unbinder {
    private FuncGuideDialog target;

    private View actionView;
    private View rootView;
    private View closeView;

    @UiThread
    public FuncGuideDialog_ViewBinding(final FuncGuideDialog target, View source) {
        this.target = target;

        View view;
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
        target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
        actionView = view;
        // Debounced, so rapid repeated taps fire onAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction();
            }
        });
        // The root has no field and only a click handler; the view is kept just so unbind can
        // remove the listener.
        view = Utils.findRequiredView(source, R.id.root, "method 'onMisClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMisClick();
            }
        });
        // The close view is also listener-only and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.v_close, "method 'onClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FuncGuideDialog target = this.target;
        // Throws on a second call, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBanner = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mTvAction = null;

        // Removing the listeners drops their reference to the fragment.
        actionView.setOnClickListener(null);
        actionView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
