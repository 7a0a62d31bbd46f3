/*
 * Adds spacing above group headers in a RecyclerView whose adapter is an AppRubbishAdapter.
 * getItemOffsets asks the adapter for each child's view type, and only the header type receives a
 * top gap. The list, paints and paddings are set up in the constructor. onDraw runs only the base
 * implementation.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<RubbishCategory> items;
    private Paint whitePaint;
    private Paint translucentPaint;
    private Paint grayPaint;

    private int smallPadding;
    private int largePadding;

    public SectionHeaderDecoration(List<RubbishCategory> items) {
        this.items = items;
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        translucentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Paddings are converted from dp to pixels once, at construction time.
        smallPadding = ScreenUtils.dpToPxRounded(12);
        largePadding = ScreenUtils.dpToPxRounded(24);

        whitePaint.setColor(0xFFFFFFFF);
        // Alpha 0xE6 makes this white nearly opaque.
        translucentPaint.setColor(0xE6FFFFFF);
        grayPaint.setColor(0xFFB9C6D4);
    }

    private boolean isHeader(RecyclerView parent, int position) {
        // The cast requires the RecyclerView's adapter to be an AppRubbishAdapter, otherwise a
        // ClassCastException is thrown. Header and footer types are the grouped adapter's
        // constants.
        int type = ((AppRubbishAdapter) parent.getAdapter()).getItemViewType(position);
        return type == GroupedRecyclerViewAdapter.TYPE_HEADER;
    }

    private boolean isLastOfGroup(RecyclerView parent, int pos) {
        // Returns whatever the adapter's isGroupPosition reports for this position.
        return ((AppRubbishAdapter) parent.getAdapter()).isGroupPosition(pos);
    }

    private boolean isFooter(RecyclerView parent, int position) {
        int type = ((AppRubbishAdapter) parent.getAdapter()).getItemViewType(position);
        return type == GroupedRecyclerViewAdapter.TYPE_FOOTER;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getChildAdapterPosition can be NO_POSITION (-1) for a view being removed, and that value
        // is passed on to the adapter unchanged.
        int pos = parent.getChildAdapterPosition(view);
        if (isHeader(parent, pos)) {
            // Every header gets 8 dp of space above it, including the first one.
            outRect.top = ScreenUtils.dpToPxRounded(8);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
