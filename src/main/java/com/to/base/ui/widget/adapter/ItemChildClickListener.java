/*
 * Callback for a click on an item, given the clicked view, its adapter position and its list
 * entry.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

public interface ItemChildClickListener<T> {

    void onItemChildClick(View view, int position, T t);
}
