/*
 * Adapter base for lists of mixed row kinds, where each ViewBean row carries its own view type, an
 * untyped payload and an int state. getItemViewType reads the type straight from the row, so
 * subclasses map those types to holders and cast getData to the payload they expect. A null list
 * counts as empty throughout.
 */
package com.lib.common.base.native_;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for positions past the end or when no list is set.
     */
    public static final int TYPE_INVALID = -1;

    protected List<ViewBean> items;

    /**
     * A row with a type but no payload, for rows whose content is fixed by type alone.
     */
    public static ViewBean newBean(int type) {
        return new ViewBean(type, null);
    }

    public static ViewBean newBeanWithData(int type, Object data) {
        return new ViewBean(type, data);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(items == null || position >= items.size()){
            return TYPE_INVALID;
        }
        return items.get(position).type;
    }

    public void setItems(List<ViewBean> items) {
        // The first list passed in is kept by reference. Later calls with another list clear it and copy the new
        // items into it, so that first list gets changed. Nothing is notified here.
        if(this.items == null){
            this.items = items;
        }else if(this.items != items){
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public ViewBean getItem(int position) {
        // Gives null instead of throwing when the list is missing or position is at or past its
        // size.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * One row: type picks the layout, data is any object, and state is a spare int that is 0 after
     * the two-argument constructor and can be changed later with setState.
     */
    public static class ViewBean {
        private int type;
        private Object data;
        private int state;

        public ViewBean(int type, Object data) {
            this.type = type;
            this.data = data;
        }
        public ViewBean(int type, Object data, int state) {
            this.type = type;
            this.data = data;
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        @Override
        public String toString() {
            return "ViewBean{" +
                    "type=" + type +
                    ", bean=" + data +
                    ", mState=" + state +
                    '}';
        }

        /**
         * Unchecked cast decided by the caller's target type; a mismatch throws ClassCastException
         * where the result is assigned.
         */
        public <T> T getData() {
            return data == null ? null : (T)data;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
