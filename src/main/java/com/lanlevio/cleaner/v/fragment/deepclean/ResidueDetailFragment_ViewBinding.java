/*
 * Connects ResidueDetailFragment to its layout: it finds the required views in source, stores them
 * in the fragment's fields, and routes clicks on the delete text and the check-all layout to the
 * fragment's onClick. unbind reverses every step and may run only once per binding.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ResidueDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ResidueDetailFragment target;
    /**
     * Held only so unbind can remove the click listener; the fragment also keeps this view as
     * mDeleteTv.
     */
    private View viewDelete;
    /**
     * The check-all layout has no field in the fragment, so this reference is the only one used to
     * clear its listener.
     */
    private View viewCheckAll;

    @UiThread
    public ResidueDetailFragment_ViewBinding(final ResidueDetailFragment target, View source) {
        this.target = target;
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // One lookup serves both the field and the click handler; the description string names
        // both so a missing view reports each use.
        View view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        this.viewDelete = view;
        // Butter Knife's debouncing listener drops clicks that arrive in rapid succession, so
        // quick repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        // Only the click is bound here; the icon inside it is bound separately as mCheckIv at the
        // line above.
        View view2 = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        this.viewCheckAll = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ResidueDetailFragment target = this.target;
        // Calling unbind twice fails fast instead of silently nulling fields of a fragment it no
        // longer holds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mHeaderView = null;
        target.mContentLay = null;
        target.mDetailRcv = null;
        target.mEmptyLay = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;
        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer refer to it.
        this.viewDelete.setOnClickListener(null);
        this.viewDelete = null;
        this.viewCheckAll.setOnClickListener(null);
        this.viewCheckAll = null;
    }
}
