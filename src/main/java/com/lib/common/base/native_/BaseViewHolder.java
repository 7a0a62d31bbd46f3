/*
 * Row holder that caches child view lookups by id in a SparseArray, so repeated binds of a
 * recycled row call findViewById once per id. The setters fetch a view through getView, cast it to
 * the needed widget type and return the holder so calls can be chained.
 */
package com.lib.common.base.native_;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder  extends RecyclerView.ViewHolder{
    /**
     * Keyed by view id; a stored null is looked up again on the next access.
     */
    private SparseArray<View> views;
    private View view;
    private Context context;

    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        views = new SparseArray<>();
    }
    /**
     * Inflates with attachToRoot false so RecyclerView can add the view itself while the parent
     * still supplies layout params.
     */
    public static BaseViewHolder create(Context context, ViewGroup parent, int resId) {
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new BaseViewHolder(context, view, parent);
    }

    public BaseViewHolder setTextRes(@IdRes int viewId, @StringRes int id){
        ((TextView)getView(viewId)).setText(id);
        return this;
    }

    /**
     * The generic return is an unchecked cast chosen by the caller's variable type, so asking for
     * the wrong widget type throws ClassCastException at the caller. An id missing from the layout
     * gives null, which get treats as a miss, so it is searched again each time.
     */
    public <T extends View> T getView(int viewId) {
        View resultView = views.get(viewId);
        if (resultView == null) {
            resultView = view.findViewById(viewId);
            views.put(viewId, resultView);
        }
        return (T) resultView;
    }

    public BaseViewHolder setText2(int resId, CharSequence text) {
        TextView tv = getView(resId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource2(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }
}
