/*
 * Flipper that holds one full-size child per item of a TextItemAdapter. The constructor sets in
 * and out animations from the mv_direction attribute, unless both were already supplied through
 * the inherited flipper attributes. setAdapter then rebuilds every child from the adapter.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.to.tosdk.R;

import withdraw.screencapture.TextItemAdapter;

/**
 * 滚动消息
 */
public class CarouselView extends ViewFlipper {

    /**
     * Declaration order matches the mv_direction attribute values 0 to 3.
     */
    public enum Direction {
        LEFT_TO_RIGHT(0), TOP_TO_BOTTOM(1), RIGHT_TO_LEFT(2), BOTTOM_TO_TOP(3);

        Direction(int value) {}
    }

    private final String TAG = CarouselView.class.getSimpleName();
    /**
     * Indexed directly by the attribute value, so its order must stay in step with the enum and
     * the attribute values.
     */
    private final Direction[] DIRECTIONS = {Direction.LEFT_TO_RIGHT, Direction.TOP_TO_BOTTOM, Direction.RIGHT_TO_LEFT, Direction.BOTTOM_TO_TOP};
    private Direction direction;
    private TextItemAdapter adapter;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        Animation in = getInAnimation();
        Animation out = getOutAnimation();
        // If either animation is missing, both are replaced by the pair for the chosen direction;
        // the default value 0 gives left to right.
        if (in == null || out == null) {
            int directionOrd = ta.getInt(R.styleable.CarouselView_mv_direction, 0);
            direction = DIRECTIONS[directionOrd];

            switch (direction) {
                // An unmatched value falls through to the left-to-right pair.
                default:
                case LEFT_TO_RIGHT:
                    in = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_in);
                    out = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_out);
                    break;
                case TOP_TO_BOTTOM:
                    in = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_in);
                    out = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_out);
                    break;
                case RIGHT_TO_LEFT:
                    in = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_in);
                    out = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_out);
                    break;
                case BOTTOM_TO_TOP:
                    in = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_in);
                    out = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_out);
                    break;

            }
        }

        // Recycled whether or not the direction branch ran, and after the last attribute read.
        ta.recycle();
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Every existing child is dropped. Each adapter item is then added full-size in index order,
     * which is the order the flipper shows them.
     */
    private void refreshViews() {
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(i, getContext(), this), layoutParams);
        }
    }

    public void setAdapter(TextItemAdapter adapter) {
        // A null adapter is rejected up front, because refreshViews calls adapter.getCount()
        // straight away.
        if (adapter == null) throw new IllegalArgumentException("CarouselView's adapter must not be null!");
        this.adapter = adapter;
        refreshViews();
    }
}
