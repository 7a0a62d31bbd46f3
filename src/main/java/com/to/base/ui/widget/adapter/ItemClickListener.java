/*
 * Callback for a tapped item, given its adapter position and the list entry at that position.
 */
package com.to.base.ui.widget.adapter;

public interface ItemClickListener<T> {

    void onItemClick(int position, T t);
}
