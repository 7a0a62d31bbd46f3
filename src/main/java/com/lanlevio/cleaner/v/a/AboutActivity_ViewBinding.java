/*
 * Connects AboutActivity's annotated fields to views in its layout and wires the app-icon tap to
 * onIconClick; unbind reverses both. The binding holds the activity until unbind clears it, and a
 * second unbind throws.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View iconView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view is of
        // another type.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_app_icon, "method 'onIconClick'");
        // Kept so that unbind can detach the listener.
        iconView = view;
        // The debouncing listener drops repeated taps that arrive before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind hits the exception above.
        this.target = null;

        target.mHeaderView = null;
        target.mTvVersionName = null;
        target.mRecyclerView = null;

        iconView.setOnClickListener(null);
        iconView = null;
    }
}
