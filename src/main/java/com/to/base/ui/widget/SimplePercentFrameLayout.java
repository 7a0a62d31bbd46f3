/*
 * Keeps the frame's height tied to its width by a fixed ratio. The constructor reads the ratio
 * from the styled attributes once, and onMeasure rewrites the height spec from the width before
 * FrameLayout measures the children.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

public class SimplePercentFrameLayout extends FrameLayout {

    /**
     * Width divided by height. It defaults to 1.778 when the attribute is absent.
     */
    private float aspectRatio;

    public SimplePercentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimplePercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimplePercentFrameLayout);
        aspectRatio = a.getFloat(R.styleable.SimplePercentFrameLayout_v_proportion, 1.778F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // A zero ratio leaves the parent's height spec unchanged, which also avoids dividing by
        // zero. Example: width 1080 with the default 1.778 gives (int)(1080 / 1.778) = 607 px, set
        // as EXACTLY.
        if (aspectRatio != 0) {
            // 高度固定为宽度除以比例
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
