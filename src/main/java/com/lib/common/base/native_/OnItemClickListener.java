/*
 * Callback given the clicked row's position and its data item.
 */
package com.lib.common.base.native_;

public interface OnItemClickListener<T> {

    void onItemClick(int pos, T data);
}
