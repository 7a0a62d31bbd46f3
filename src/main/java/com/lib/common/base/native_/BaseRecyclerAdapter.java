/*
 * Single-layout RecyclerView adapter base: every row inflates layoutRes, subclasses fill a row in
 * convert, and the adapter itself is the click listener for all rows. onBindViewHolder tags each
 * row view with its bound position and attaches this adapter. onClick reads that tag back, looks
 * up the item in data and passes it to whichever of the two listeners are set.
 */
package com.lib.common.base.native_;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener{
    /**
     * Held by reference, not copied; it must be non-null because getItemCount and the click
     * lookups read it directly.
     */
    protected List<T> data;
    protected LayoutInflater inflater;
    protected int layoutRes;
    protected Context context;
    protected OnItemClickListener<T> onItemClickListener;
    protected OnItemViewClickListener<T> onItemViewClickListener;
    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutRes, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.data = data;
    }

    public abstract void convert(BaseViewHolder holder, T t);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((int)v.getTag(), data.get((int)v.getTag()));
        }
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onItemViewClick(v, (int)v.getTag(), data.get((int) v.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public @NonNull BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.create(context, parent, layoutRes);
        onViewHolderCreated(holder);
        return holder;
    }

    /**
     * Hook run once for each new holder, before any bind; it is empty by default, for subclasses
     * to do one-time setup.
     */
    public void onViewHolderCreated(BaseViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Re-tagged on every bind because recycled views move between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        convert(holder, data.get(position));
    }



    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<T> onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * Replaces the list reference and redraws every row; no diffing is done.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
