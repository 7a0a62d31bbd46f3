/*
 * Callback given the clicked view, its row position and data item.
 */
package com.lib.common.base.native_;

import android.view.View;

public interface OnItemViewClickListener<T> {

    void onItemViewClick(View view, int pos, T data);
}
