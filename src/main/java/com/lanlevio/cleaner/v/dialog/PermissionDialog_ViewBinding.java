/*
 * Binds only PermissionDialog's action view and routes debounced taps to onActionClick; no fields
 * are bound. unbind removes the listener and throws on a second call.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class PermissionDialog_ViewBinding implements Unbinder {
    private PermissionDialog target;

    private View actionView;

    @UiThread
    public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
        this.target = target;

        View view;
        // The lookup fails, with a message naming onActionClick, when the layout lacks tv_action.
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onActionClick'");
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionDialog target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing the listener drops its reference to the fragment.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
