/*
 * Shows a full-screen guide whose finger image slides toward a button that lights up once the
 * finger arrives, repeating until the user taps anywhere to close it. startFingerAnimation drives
 * a looping ObjectAnimator. Through the animator's listener, each cycle schedules selectRunnable
 * on a main-thread Handler. onDestroy removes that callback and cancels the animator, so neither
 * outlives the activity.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

public class FGA extends BaseActivity {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_finger)
    ImageView mIvFinger;
    @BindView(R.id.iv_btn)
    ImageView mIvBtn;
    private ObjectAnimator animator;
    /**
     * Main-looper handler, so selectRunnable changes mIvBtn on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            mIvBtn.setSelected(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Brings this activity's task to the foreground, with flags 0.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending select so it cannot run against views after destroy. The animator
        // repeats forever, so it is cancelled and stripped of listeners; otherwise a repeat
        // callback could post the runnable again.
        handler.removeCallbacks(selectRunnable);
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    @OnClick(R.id.root)
    public void onPageClick() {
        finish();
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_acc_result_out);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FGA.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        mTvDesc.setText(getString(R.string.free_guide_desc, getString(R.string.app_name)));
        startFingerAnimation();
    }

    private void startFingerAnimation() {
        // Three values over 1000 ms. The finger moves from 20 dp left to 0 in the first 500 ms,
        // then holds at 0 for the rest of the cycle. The 500 ms delays below therefore select the
        // button just as the finger lands.
        animator = ObjectAnimator.ofFloat(mIvFinger, "translationX", -ScreenUtils.dpToPxRounded(20), 0, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                handler.postDelayed(selectRunnable, 500);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Each cycle restarts with the button unselected and reselects it 500 ms later,
            // matching the first cycle set up in onAnimationStart.
            @Override
            public void onAnimationRepeat(Animator animation) {
                mIvBtn.setSelected(false);
                handler.postDelayed(selectRunnable, 500);
            }
        });
        animator.start();
    }

}
