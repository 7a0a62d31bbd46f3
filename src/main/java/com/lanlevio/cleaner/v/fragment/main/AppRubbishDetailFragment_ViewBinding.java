/*
 * Connects AppRubbishDetailFragment to its layout: it stores the list, the header and the clean
 * text in the fragment's fields and routes clicks on the clean text to onClean. unbind nulls those
 * fields, removes the listener and may run only once.
 */
package com.lanlevio.cleaner.v.fragment.main;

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

public class AppRubbishDetailFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second call throws instead of touching a fragment it no longer
     * holds.
     */
    private AppRubbishDetailFragment target;
    /**
     * Kept only so unbind can remove the click listener from the clean text.
     */
    private View viewClean;

    @UiThread
    public AppRubbishDetailFragment_ViewBinding(final AppRubbishDetailFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        // The clean text is looked up once and used both as the field and as the click source.
        View _target = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
        target.mTvClean = Utils.castView(_target, R.id.tv_clean, "field 'mTvClean'", TextView.class);
        this.viewClean = _target;
        // The debouncing listener ignores rapid repeat taps, so onClean is not run twice for one
        // quick double tap.
        _target.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClean();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        AppRubbishDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mCommonHeaderView = null;
        target.mTvClean = null;
        this.viewClean.setOnClickListener(null);
        this.viewClean = null;
    }
}
