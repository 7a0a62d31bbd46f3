/*
 * Generic RecyclerView adapter that inflates every holder from one layout id, whatever the view
 * type. bindItem fills each holder with its list entry, and each item's root view carries its
 * position as an Integer tag. One shared click handler reads that tag to find the entry and
 * reports it to the item listener and the child listener. It then logs the click with the
 * analytics helper. Subclasses implement bindItem and may hook onViewHolderCreated.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

    protected Context context;
    protected int layoutId;
    protected LayoutInflater inflater;
    /**
     * The adapter keeps the list reference it is given. getItemCount reads its size, so a null
     * list throws there.
     */
    protected List<T> data;
    protected ItemClickListener<T> itemClickListener;
    protected ItemChildClickListener<T> childClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder. When both listeners are set,
        // both are called, and each receives the same position and entry.
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
        if (childClickListener != null) {
            childClickListener.onItemChildClick(v, (Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * position从0开始
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The tag is reset on every bind, so a recycled holder that moves to a new position
        // carries its current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        bindItem(holder, data.get(position), position);
    }

    public abstract void bindItem(ItemViewHolder holder, T t, int position);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder holder = ItemViewHolder.create(context, parent, layoutId);
        // Runs once for each newly inflated holder, before any bind. Subclasses can look up views
        // or attach child click handlers there.
        onViewHolderCreated(holder);
        return holder;
    }

    public void onViewHolderCreated(ItemViewHolder holder) {
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnChildClickListener(ItemChildClickListener<T> clickListener) {
        this.childClickListener = clickListener;
    }

    public void setData(List<T> data) {
        // Replaces the list reference and redraws every item, with no per-item change
        // notifications.
        this.data = data;
        notifyDataSetChanged();
    }

}
