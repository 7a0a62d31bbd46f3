/*
 * Runs a shared clean screen for subclasses. It starts the subclass scan and plays a looping clean
 * animation, then shows the result only after a minimum delay has passed and the subclass has
 * reported a size through startCounting. delayRunnable and startCounting each set their flag and
 * call showResultIfReady, so whichever arrives second triggers the finish animation and the
 * cumulative-size text. When the finish animation ends, a stored interstitial is shown or
 * finishClean runs, which calls onCleanDone and posts a PathHolder event. The back key is consumed
 * while the root view has focus.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventReporter;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lib.common.anim.AnimationEndListener;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.FileUtils;
import com.to.base.common.Logger;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;

import action.channel.ActionManager;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialAd;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Random;

public abstract class CommonCleanFragment extends BaseImageFragment {

    /**
     * 最小的动画时间
     */
    private static final int CLEAN_DELAY_MS = 2200;
    @BindView(R.id.lottie_clean)
    LottieAnimationView mCleanAnimation;
    @BindView(R.id.lottie_finish)
    LottieAnimationView mFinishAnimation;
    @BindView(R.id.tv_rubbish)
    TextView mTvRubbish;

    // 全部清理
    @BindView(R.id.tv_all_clean)
    TextView mTvAllClean;
    // 全部清理描述
    @BindView(R.id.tv_all_clean_desc)
    TextView mTvAllCleanDesc;

    @BindView(R.id.tv_rubbish_detail)
    TextView mTvCleanDetail;

    // 最小显示时间
    private boolean isDelayPassed = false;
    // 是否获取到清理文件大小
    private boolean isDataReady = false;

    /**
     * Main-thread handler, so delayRunnable touches views on the UI thread; onDestroyView removes
     * the pending runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            isDelayPassed = true;
            showResultIfReady();
        }
    };

    public abstract String getFeatureName();

    public abstract void startScan();

    public abstract AdScene getEventAdScene();

    public abstract AdScene getAdScene();

    /**
     * Shows the loaded ad if there is one, otherwise finishes.
     */
    private void showAdOrExit() {
        // pendingAd is assigned only by the onBannerFailed callback in loadAd; if none has arrived
        // by the time the finish animation ends, the screen finishes right away.
        if (pendingAd != null) {
            pendingAd.show(getActivity());
        } else {
            finishClean();
        }
    }

    private void showResultIfReady() {
        // Needs both the minimum delay and the scan size, and it is called from both sides, so it
        // runs as soon as the later one arrives. The result texts are hidden here, and
        // showCleanResult makes them visible again only when their sizes are above zero.
        if (isDelayPassed && isDataReady) {
            mTvAllCleanDesc.setVisibility(View.INVISIBLE);
            mTvAllClean.setVisibility(View.INVISIBLE);
            mCleanAnimation.setVisibility(View.INVISIBLE);
            mFinishAnimation.setVisibility(View.VISIBLE);
            mTvRubbish.setVisibility(View.INVISIBLE);
            mTvCleanDetail.setVisibility(View.INVISIBLE);
            mFinishAnimation.setProgress(0);
            mFinishAnimation.playAnimation();
            showCleanResult();
        }
    }

    /**
     * 添加广告显示
     */
    private void postAdShowEvent() {
        AdScene adScene = getEventAdScene();
        if (adScene != null) {
            // The slot width is the screen width less 32 dp; for example, 1080 px at 3x density
            // gives 1080 − 96 = 984 px.
            EventBus.getDefault().post(new AdSlotConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F)));
        }
    }

    /**
     * Restarts the minimum delay from now, so the result can appear no sooner than CLEAN_DELAY_MS
     * (2200 ms) after this call.
     */
    private void resetAndStart() {
        startScan();
        isDelayPassed = false;
        isDataReady = false;
        handler.postDelayed(delayRunnable, CLEAN_DELAY_MS);
        showCleanAnimation();
    }

    private void showCleanResult() {
        mTvAllClean.setScaleX(0);
        mTvAllClean.setScaleY(0);
        mTvAllCleanDesc.setScaleX(0);
        mTvAllCleanDesc.setScaleY(0);
        ViewCompat.animate(mTvAllClean).scaleX(1).scaleY(1).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        ViewCompat.animate(mTvAllCleanDesc).scaleX(1).scaleY(1).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        String size = FileUtils.formatFileSize(cleanedSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, size)));
        // The running total is kept under key_all_clean_size. The text shows the total plus this
        // clean, and the sum is written back synchronously so the next clean starts from it.
        long total = PreferenceStore.open("cleaner_cache").getLongWithDefault("key_all_clean_size", 0);
        // Yields a whole percent from 50 to 79 inclusive.
        int percent = new Random().nextInt(30) + 50;
        String totalSize = FileUtils.formatFileSize(total + cleanedSize);
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, percent + "%", totalSize));
        PreferenceStore.open("cleaner_cache").putLongSync("key_all_clean_size", total + cleanedSize);
        if (cleanedSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (total + cleanedSize > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    private InterstitialAd pendingAd;

    /**
     * The ad unit id and source both come from the subclass's getAdScene, which must be non-null
     * here.
     */
    private void loadAd() {
        AdScene adSceneCommon = getAdScene();
        AdParams adParams = new AdParams.Builder()
                .setAdUnitId(adSceneCommon.getAdSceneDesc())
                .setAdSource(adSceneCommon.getAdSceneId())
                .build();
        AdManager.getInstance().loadInterstitialAd(getActivity(), adParams, new AdEventReporter() {
            @Override
            public void onBannerLoaded(AdTraceInfo adTraceInfo) {
                ActionManager.getInstance().purchase();
            }

            @Override
            public void onBannerImpression(AdTraceInfo adTraceInfo) {
                super.onBannerImpression(adTraceInfo);
                // Once the ad has made an impression, the clean is finished from here rather than
                // from showAdOrExit.
                finishClean();
            }

            @Override
            public void onBannerReplaced(AdLoadError error, AdTraceInfo adTraceInfo) {

            }

            @Override
            public void onBannerFailed(InterstitialAd interstitialAd, AdTraceInfo adTraceInfo, boolean isForPreload) {
                // Stores the ad delivered by this callback for showAdOrExit to display later.
                pendingAd = interstitialAd;
            }

        });
    }

    private void finishClean() {
        // onCleanDone runs only while attached to an activity, but the PathHolder event and the
        // log are sent either way.
        if (getActivity() != null) {
            onCleanDone();
        }
        EventBus.getDefault().post(new PathHolder(getFeatureName()));
        Logger.info("FuncGuideDialog", "功能完成", getFeatureName());
    }

    private long cleanedSize;

    /**
     * 展示清理动画
     */
    private void showCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        mCleanAnimation.setProgress(0);
        mCleanAnimation.playAnimation();
    }

    protected void showRubbishInfo(String detail, long size) {
        mTvRubbish.setText(FileUtils.formatFileSize(size));
        mTvCleanDetail.setText(detail);
    }

    public abstract void onCleanDone();

    private ValueAnimator counterAnimator;

    /**
     * Called by subclasses with the scanned size in bytes. It marks the data ready and, if the
     * minimum delay has not yet passed, animates the size display over 2 s while waiting.
     */
    protected void startCounting(long size) {
        cleanedSize = size;
        isDataReady = true;
        showResultIfReady();
        if (!isDelayPassed) {
            counterAnimator = ValueAnimator.ofInt((int) size);
            counterAnimator.setDuration(2000);
            counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                DecimalFormat formatter = new DecimalFormat("#0.00");

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentCounter = (Integer) animation.getAnimatedValue();
                    // Shows the size minus the current counter, in MB; for example, size 10485760
                    // with the counter at 5242880 gives 5.00MB.
                    float mbSize = (size - currentCounter) / (1024.0f * 1024);
                    String formatSize = formatter.format(mbSize) + "MB";
                    // The field is null after unbind, and the animator can still fire once the
                    // view is gone.
                    if (mTvRubbish != null) {
                        mTvRubbish.setText(formatSize);
                    }
                }
            });
            counterAnimator.start();
            mTvCleanDetail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (counterAnimator != null) {
            counterAnimator.cancel();
            counterAnimator.removeAllUpdateListeners();
            counterAnimator.removeAllListeners();
        }
    }

    @Override
    public void onDestroyView() {
        if (mFinishAnimation != null) {
            mFinishAnimation.cancelAnimation();
        }
        // Removing the pending delay keeps delayRunnable from touching views after they are
        // destroyed.
        handler.removeCallbacks(delayRunnable);
        super.onDestroyView();
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // Repeats the clean animation 100 times so it keeps looping while the scan and the minimum
        // delay run.
        mCleanAnimation.setRepeatCount(100);
        mFinishAnimation.addAnimatorListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Guards against the finish animation ending after the view is gone.
                if (isViewAlive()) {
                    showAdOrExit();
                    mFinishAnimation.setVisibility(View.INVISIBLE);
                }
            }
        });
        resetAndStart();
        loadAd();
        postAdShowEvent();
        //禁止BackKey事件
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for a back key press consumes it, so the user cannot leave while
                // this view has focus; other keys pass through.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

}
