/*
 * Spaces RecyclerView items and draws thin divider lines into those gaps. getItemOffsets leaves a
 * gap to the left of every grid item except the first in its row, and above every item after the
 * first row. For a LinearLayoutManager the gap goes above every item but the first. onDraw then
 * draws short lines centred in those gaps, but only for grids.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.ScreenUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    /**
     * ARGB with alpha 0x80, about half-transparent.
     */
    private int dividerColor = 0x80B9C6D4;
    private Paint dividerPaint;

    /**
     * Fixed lengths of the drawn lines, independent of item size.
     */
    private int verticalLength = ScreenUtils.dpToPxRounded(40);
    private int horizontalLength = ScreenUtils.dpToPxRounded(100);

    public GridDividerDecoration(int spacing) {
        this.spacing = spacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Example with 3 spans: position 4 is column 1, so it gets a left gap, while position
            // 3 starts a row and gets none. This assumes every item takes one span.
            if (position % column > 0) {
                outRect.left = spacing;
            }
            // Positions below the span count are the first row, so they get no top gap.
            if (position >= column) {
                outRect.top = spacing;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (position > 0) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // This walks adapter positions from 0, not the attached children.
        int childCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getLayoutManager().findViewByPosition(i);
            if (view == null) {
                // findViewByPosition returns null for a position that is not laid out, and the
                // loop stops at the first such position.
                break;
            }
            int top = view.getTop();
            int left = view.getLeft();
            int right = view.getRight();
            int bottom = view.getBottom();

            // One-based index, so pos % column == 0 marks the last item of a row.
            int pos = i + 1;
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // Vertical divider centred on the left edge of each row's last item
                if (pos % column == 0) {
                    // The line is centred vertically in the item: a 100 px tall item with a 40 px
                    // line starts it 30 px below the top.
                    int verticalY = top + (bottom - top - verticalLength) / 2;
                    c.drawLine(left, verticalY, left, verticalY + verticalLength, dividerPaint);
                }

                // Horizontal divider centred on the top edge of items below the first row
                if (pos > column) {
                    // Example: a 300 px wide item with a 100 px line starts it 100 px from the
                    // item's left edge.
                    int horizontalX = left + (right - left - horizontalLength) / 2;
                    c.drawLine(horizontalX, top, horizontalX + horizontalLength, top, dividerPaint);
                }
            }
        }
    }
}
