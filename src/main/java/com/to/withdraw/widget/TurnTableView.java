/*
 * A six-sector prize wheel. Once the view has been laid out, each sector group is rotated in
 * 60-degree steps around the wheel centre, and setPrizeConfig fills the sectors from a six-item
 * prize list. rotateTo spins the turntable container with an ObjectAnimator. The rotation keeps
 * adding up across calls, so each spin starts where the previous one stopped. Frame updates and
 * the final sector go to the RotateListener. stopAnimation detaches the listeners and cancels a
 * running spin.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends FrameLayout {
    ImageView backgroundImage;
    ImageView turntableImage;

    private List<ViewGroup> sectors = new ArrayList<>();
    private ObjectAnimator animator;
    /**
     * Stays 0 when the view is built without attributes, until setVarTime sets it.
     */
    private int sectorDuration; // 设置扫过一个扇区应该用的时间
    /**
     * Full turns added to every spin. When attributes are present it is replaced by the attribute
     * value, which defaults to 3.
     */
    private int minRounds = 5;
    private float degreesPerSector = 60;
    /**
     * Total rotation applied so far. It is never reset, so it grows with every spin.
     */
    private float currentRotation = 0;
    int startIndex = 0;
    /**
     * The sector the wheel last stopped on. rotateTo subtracts it so the next target is measured
     * from sector 0.
     */
    private int lastIndex;
    private RotateListener rotateListener;
    ViewGroup sector1;
    ViewGroup sector2;
    ViewGroup sector3;
    ViewGroup sector4;
    ViewGroup sector5;
    ViewGroup sector6;
    View turntable;

    public void setMinTimes(int minTimes) {
        minRounds = minTimes;
    }

    public void setPrizeConfig(List<LotteryPrizeConfigBean> prizes) {
        // Any list that is not exactly six items leaves every sector unchanged.
        if (prizes == null || prizes.size() != 6) {
            return;
        }
        for (int i = 0; i < prizes.size(); i++) {
            LotteryPrizeConfigBean prize = prizes.get(i);
            ViewGroup currentSector = sectors.get(i);
            ImageView sector = currentSector.findViewById(R.id.iv_sector);
            TextView tvName = currentSector.findViewById(R.id.tv_name);
            TextView amount = currentSector.findViewById(R.id.tv_amount);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.displayImage(sector, prize.getPicUrl());
            // Type 2 prizes show only the name and hide the image and amount. Other types show the
            // name plus "x" followed by the value.
            if (prize.getType() == 2) {
                tvName.setText(prize.getName());
                sector.setVisibility(View.INVISIBLE);
                amount.setVisibility(View.INVISIBLE);
            } else {
                tvName.setText(prize.getName());
                amount.setText("x" + prize.getValue());
            }
        }
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setVarTime(int varTime) {
        this.sectorDuration = varTime;
    }

    /**
     * Listeners are removed before cancel because cancelling an Android animator also fires
     * onAnimationEnd, which would otherwise report onRotateEnd for a spin that never finished.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            turntable.clearAnimation();
        }
    }

    public TurnTableView(Context context) {
        this(context, null);
    }

    public TurnTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.to_layout_turntable, this);
        if (attrs != null) {
            TypedArray array = context.
                    obtainStyledAttributes(attrs, R.styleable.TurnTableView);
            // Defaults are 120 ms per sector and 3 minimum turns when an attribute is absent.
            sectorDuration = array.getInteger(R.styleable.TurnTableView_vartime, 120);
            minRounds = array.getInteger(R.styleable.TurnTableView_minTimes, 3);
            array.recycle();
        }
        turntable = view.findViewById(R.id.cl_turntable);
        backgroundImage = view.findViewById(R.id.turntable_bg);
        turntableImage = (ImageView) findViewById(R.id.iv_turntable);
        sector1 = (ViewGroup) findViewById(R.id.ll_sector_1);
        sector2 = (ViewGroup) findViewById(R.id.ll_sector_2);
        sector3 = (ViewGroup) findViewById(R.id.ll_sector_3);
        sector4 = (ViewGroup) findViewById(R.id.ll_sector_4);
        sector5 = (ViewGroup) findViewById(R.id.ll_sector_5);
        sector6 = (ViewGroup) findViewById(R.id.ll_sector_6);

        sectors.add(sector1);
        sectors.add(sector2);
        sectors.add(sector3);
        sectors.add(sector4);
        sectors.add(sector5);
        sectors.add(sector6);

        // Posted so the sizes are measured first. Each pivot sits at the sector's horizontal
        // centre and at half the wheel image's height, so the sectors fan around the wheel centre
        // at 0, -60, …, -300 degrees.
        turntableImage.post(new Runnable() {
            @Override
            public void run() {
                sector1.setPivotX(sector1.getWidth() / 2f);
                sector1.setPivotY(turntableImage.getHeight() / 2f);
                sector1.setRotation(0);

                sector2.setPivotX(sector2.getWidth() / 2f);
                sector2.setPivotY(turntableImage.getHeight() / 2f);
                sector2.setRotation(-60);

                sector3.setPivotX(sector3.getWidth() / 2f);
                sector3.setPivotY(turntableImage.getHeight() / 2f);
                sector3.setRotation(-120);

                sector4.setPivotX(sector4.getWidth() / 2f);
                sector4.setPivotY(turntableImage.getHeight() / 2f);
                sector4.setRotation(-180);

                sector5.setPivotX(sector5.getWidth() / 2f);
                sector5.setPivotY(turntableImage.getHeight() / 2f);
                sector5.setRotation(-240);

                sector6.setPivotX(sector6.getWidth() / 2f);
                sector6.setPivotY(turntableImage.getHeight() / 2f);
                sector6.setRotation(-300);

            }
        });

    }

    /**
     * Example with minRounds 5, starting at rotation 0 and lastIndex 0: rotateTo(2) gives 1800 +
     * 120 = 1920 degrees, which is 32 sectors, or 3840 ms at 120 ms each. A following rotateTo(1)
     * gives 1800 + 60 + 1920 - 120 = 3660, which is 29 sectors.
     */
    public void rotateTo(final int targetSector) {
        float targetRotation = minRounds * 360 + targetSector * degreesPerSector + currentRotation
                - (lastIndex == 0 ? 0 : lastIndex * degreesPerSector);
        // Truncates to whole degrees before the sector count is computed.
        targetRotation = (int) targetRotation;
        int times = (int) ((targetRotation - currentRotation) / degreesPerSector);
        animator = ObjectAnimator.ofFloat(turntable, "rotation", currentRotation, targetRotation);
        // Rotation state is updated before the animation starts, so a later rotateTo builds on
        // this target even if the spin is cancelled.
        currentRotation = targetRotation;
        lastIndex = targetSector;
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(times * sectorDuration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rotateListener != null) {
                    rotateListener.onRotateUpdate(animation);
                }
            }
        });
        // Reports the requested sector and an empty extra string when the animation ends.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(targetSector, "");
                }
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
