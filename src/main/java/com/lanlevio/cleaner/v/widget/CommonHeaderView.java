/*
 * A title bar built on ConstraintLayout. It inflates its own layout, reads the title, title color,
 * optional left and right icons and title gravity from XML attributes, and applies them. Icons
 * appear only when a positive drawable resource is given. Their clicks go to a single, replaceable
 * OnIconClickListener and are then reported to the analytics helper. Subclasses can set icons
 * later through the protected setters.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 通用个标题栏
 */

public class CommonHeaderView extends ConstraintLayout {

    @BindView(R.id.title_ftv)
    TextView mTitleFtv;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    /**
     * Read at click time, so it can be set after the icons; while it is null, clicks are still
     * tracked.
     */
    private OnIconClickListener iconClickListener;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Exposes the right icon so subclasses can change its visibility or animate it.
     */
    public ImageView getRightIcon() {
        return mIvRight;
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        // Binding must follow the inflate, because the bound views exist only after it.
        ButterKnife.bind(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        String title = ta.getString(R.styleable.CommonHeaderView_title);
        // The title is white when the attribute is absent.
        int titleColor = ta.getColor(R.styleable.CommonHeaderView_titleColor, Color.WHITE);
        // -1 marks "no icon", which the iconRes > 0 checks treat as nothing to show.
        int leftIcon = ta.getResourceId(R.styleable.CommonHeaderView_leftIcon, -1);
        int rightIcon = ta.getResourceId(R.styleable.CommonHeaderView_rightIcon, -1);
        // 0 keeps the layout's own constraints; only 1 changes them.
        int titleGravity = ta.getInt(R.styleable.CommonHeaderView_titleGravity, 0);
        // All attribute reads happen before recycle, since the TypedArray must not be used
        // afterwards.
        ta.recycle();

        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setTitle(title);
        setTitleColor(titleColor);
        setTitleGravity(titleGravity);
    }

    protected void setLeftIcon(@DrawableRes int iconRes) {
        // A zero or negative id leaves the icon's visibility and image untouched, so this cannot
        // hide an icon once shown.
        if (iconRes > 0) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(iconRes);

            mIvLeft.setOnClickListener((view) -> {
                if (iconClickListener != null) {
                    iconClickListener.onLeftIconClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
    }

    protected void setRightIcon(@DrawableRes int iconRes) {
        if (iconRes > 0) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(iconRes);

            mIvRight.setOnClickListener((view) -> {
                if (iconClickListener != null) {
                    iconClickListener.onRightIconClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    public void setTitle(String title) {
        // A null title leaves the text empty.
        mTitleFtv.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    public void setTitleGravity(int gravity) {
        // Example: gravity 1 ends the title's right edge at the right icon's left edge. Any other
        // value changes nothing, and no value restores the earlier constraint.
        switch (gravity) {
            case 1:
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning copies the current constraints, so only the one new connection differs
                // when applied.
                constraintSet.clone(this);
                constraintSet.connect(R.id.title_ftv, ConstraintSet.RIGHT, R.id.iv_right, ConstraintSet.LEFT);
                constraintSet.applyTo(this);
                break;
        }
    }

    /**
     * A class with empty default methods lets callers override only the icon they care about.
     */
    public static class OnIconClickListener {
        public void onRightIconClick(View v) {

        }

        public void onLeftIconClick(View v) {

        }
    }
}
