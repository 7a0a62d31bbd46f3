/*
 * View holder that inflates one item layout and caches child lookups by id in a SparseArray, so
 * repeated binds skip findViewById. Each setter goes through getView and returns the holder, so
 * calls can be chained.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;
    private View rootView;

    public ItemViewHolder(Context context, View rootView, ViewGroup parent) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        views = new SparseArray<>();
    }

    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent still
        // supplies the layout params.
        View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ItemViewHolder(context, rootView, parent);
    }

    public ItemViewHolder setTextResource(int viewId, int strId) {
        ((TextView) getView(viewId)).setText(strId);
        return this;
    }

    /**
     * The first lookup of an id calls findViewById and stores the result. A stored null counts as
     * a miss, so that id is searched again next time. The cast to T is unchecked, so a wrong type
     * fails only where the caller uses the result.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ItemViewHolder setText3(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public ItemViewHolder setImageResource3(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
