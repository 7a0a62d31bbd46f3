/*
 * Draws a fixed header over a RecyclerView: after the children are drawn, onDrawOver paints an
 * icon and a centred caption at fixed dp offsets from the list's top-left corner. They are placed
 * relative to the RecyclerView rather than any item, so they stay in place while the list scrolls.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.ScreenUtils;

public class DailyHeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint iconPaint;
    private Paint textPaint;

    public DailyHeaderDecoration() {
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.dpToPxRounded(14));
        textPaint.setColor(0xFF2D2B3B);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The icon is decoded from resources again on every draw pass; nothing is kept between
        // calls.
        Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_result_recommend, null);
        c.drawBitmap(bitmap, ScreenUtils.dpToPxRounded(8), ScreenUtils.dpToPxRounded(12), iconPaint);
        // Because the paint is centre-aligned, 70 dp is the horizontal middle of the caption and
        // 30 dp is its baseline.
        c.drawText("每日看点", ScreenUtils.dpToPxRounded(70), ScreenUtils.dpToPxRounded(30), textPaint);
    }
}
