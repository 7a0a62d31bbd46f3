/*
 * Puts a per-item gate in front of the base click handling. canClick receives the tapped position
 * and entry, and the listeners are notified only when it returns true. The default canClick allows
 * every click.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class InterceptClickAdapter<T> extends BaseRecyclerAdapter<T> {

    public InterceptClickAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Subclasses override canClick to refuse taps on chosen items. The click is still logged
        // below when refused.
        if (canClick((Integer) v.getTag(), data.get((Integer) v.getTag()))) {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public boolean canClick(int position, T t) {
        return true;
    }
}
