/*
 * Frame layout that, once start() is called, shows a coloured square rotating endlessly about the
 * layout centre like a sweeping beam. The colour comes from the dl_color attribute. start posts
 * setupSpinner until after layout so the sizes are known, and detaching from the window stops the
 * animation.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

public class DecorateLayout extends FrameLayout {

    private int spinnerColor;
    private View spinnerView;

    public DecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DecorateLayout);
        // Used when dl_color is absent from the attributes.
        spinnerColor = ta.getColor(R.styleable.DecorateLayout_dl_color, 0xffffc341);
        ta.recycle();
    }

    public void start() {
        // Posted so getWidth and getHeight are non-zero when the square is sized.
        post(new Runnable() {
            @Override
            public void run() {
                setupSpinner();
            }
        });
    }

    private void setupSpinner() {
        // Removes all children, including any declared in the layout, so repeated start calls
        // leave exactly one spinner.
        removeAllViews();
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        // Side length equals half the diagonal, the distance from the centre to a corner: for 200
        // × 100 this gives w = 100, h = 50 and llw = 111.
        int llw = (int) Math.sqrt(w * w + h * h);

        spinnerView = new View(getContext());
        spinnerView.setBackgroundColor(spinnerColor);

        LayoutParams lp = new LayoutParams(llw, llw);
        lp.width = llw;
        lp.height = llw;
        // Puts the square's bottom-left corner at the centre. With the example, leftMargin is 100
        // and topMargin is 50 − 111 = −61, so the square's bottom edge lands at y = 50.
        lp.leftMargin = w;
        lp.topMargin = h - llw;

        addView(spinnerView, lp);

        // The pivot is the square's bottom-left corner (0 of its width, 1 of its height), which is
        // the layout centre. Each turn takes 1500 ms at constant speed and repeats forever.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        anim.setDuration(1500l);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);

        spinnerView.startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spinnerView != null) {
            spinnerView.clearAnimation();
        }
    }

}
