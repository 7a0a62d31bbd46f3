/*
 * Connects RepeatFileDetailFragment to its layout. The constructor looks up each required view by
 * id, casts it to its field type and stores it in the fragment. It also wires the delete and
 * check-all views to the fragment's onClick through debouncing listeners. unbind reverses this by
 * nulling every view field and removing both listeners.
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

public class RepeatFileDetailFragment_ViewBinding implements Unbinder {
    private RepeatFileDetailFragment target;

    /**
     * Kept so that unbind can detach the click listeners set here.
     */
    private View deleteView;
    private View checkAllView;

    @UiThread
    public RepeatFileDetailFragment_ViewBinding(RepeatFileDetailFragment target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        View view;
        // The delete view is looked up once and serves both as the mDeleteTv field and as a click
        // source. The description names both, so the error thrown when the view is missing
        // mentions each use.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteView = view;
        // The debouncing listener collapses rapid repeated clicks before forwarding one to the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRecyclerView'", RecyclerView.class);
        // The check-all layout has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatFileDetailFragment target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mContentLay = null;
        target.mEmptyLay = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;
        target.mRecyclerView = null;

        // Removing the listeners drops the views' references to the fragment through the anonymous
        // listeners.
        deleteView.setOnClickListener(null);
        deleteView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
    }
}
