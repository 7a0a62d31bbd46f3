/*
 * Extends the single-layout adapter with one optional trailing footer row. When a nonzero footer
 * layout is set and data is not empty, the count grows by one and the last position gets
 * TYPE_FOOTER. onCreateViewHolder inflates the footer layout for that type and onBindViewHolder
 * skips convert there, while item rows work as in the parent.
 */
package com.lib.common.base.native_;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class FooterAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * item类型
     */
    protected static final int TYPE_FOOTER = 1;
    /**
     * Returned for every data row; the value only needs to differ from TYPE_FOOTER.
     */
    protected static final int TYPE_ITEM = 2;
    /**
     * Zero means no footer. Setting it does not notify, so the footer shows after the next data
     * change or redraw.
     */
    @LayoutRes
    private int footerLayoutRes;

    public FooterAdapter(Context context, @LayoutRes int layoutRes, List<T> data) {
        super(context, layoutRes, data);
    }

    @Override
    public int getItemCount() {
        // An empty or null list hides the footer too, so no lone footer row appears.
        if (data == null || data.size() == 0) {
            return 0;
        }
        return footerLayoutRes == 0 ? data.size() : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items and a footer, the count is 4 and only position 3 equals data.size(), giving
        // the footer. Position 0 is always an item.
        if (position == 0 || data.size() != position) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    /**
     * Inserts at the front and redraws everything; the list must be mutable.
     */
    public void addAllFirst(List<T> list) {
        data.addAll(0 ,list);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterLayoutRes(@LayoutRes int footerLayoutRes) {
        this.footerLayoutRes = footerLayoutRes;
    }

    @Override
    public @NonNull BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType){
            case TYPE_FOOTER:
            // Footer holders skip onViewHolderCreated, so that hook only sees item rows.
            holder = BaseViewHolder.create(context, parent, footerLayoutRes);

            break;
            case TYPE_ITEM:
            holder = BaseViewHolder.create(context, parent, layoutRes);
            onViewHolderCreated(holder);
            break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Named count but holds the view type; data.get is only reached for item positions, which
        // are below data.size().
        int count = getItemViewType(position);
        if (count == TYPE_ITEM) {
            convert(holder, data.get(position));
        }
    }
}
