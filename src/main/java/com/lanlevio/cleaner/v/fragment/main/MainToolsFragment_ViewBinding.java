/*
 * Binds MainToolsFragment's two @BindView fields to views in the given root and clears them again
 * on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which fails with
 * the quoted field name when a view is missing or has the wrong type.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class MainToolsFragment_ViewBinding implements Unbinder {
    private MainToolsFragment target;

    @UiThread
    public MainToolsFragment_ViewBinding(MainToolsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainToolsFragment target = this.target;
        // target is nulled after this check, so a second unbind throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mCardView = null;
    }
}
