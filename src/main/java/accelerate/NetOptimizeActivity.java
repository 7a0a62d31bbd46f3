/*
 * Runs a network-optimisation screen. On its first opening in a process it animates a check: three
 * status icons spin and finish one after another, a speed counter rises from 0 to the detector's
 * download speed, and an expected-gain percentage counts up to a random value. Later openings in
 * the same process skip this and play a short finish animation, because the static hasRunBefore
 * outlives each instance. Both paths end in showAdThenResult, which shows a stored interstitial
 * handle if one exists and otherwise replaces the result container with a
 * CommonCleanResultFragment. The ad impression callback also shows the result, and resultShown
 * makes finish() launch NFActivity.
 */
package accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventReporter;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.network.NetSpeedDetector;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.guide.SGM;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.Logger;
import com.to.base.common.ToastUtils;

import action.channel.ActionManager;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialAd;

import java.math.BigDecimal;
import java.util.Random;

public class NetOptimizeActivity extends BaseActivity
{
    private static final AdScene adScene = AdScene.NATIVE_EXTERNAL;
    /**
     * Static, so it lasts for the process rather than the instance. The first setupPage sets it,
     * and every later instance takes the finish-animation path.
     */
    private static boolean hasRunBefore = false;

    private int entryType;
    /**
     * Stays null until onBannerFailed stores the handle it receives.
     */
    private InterstitialAd adHandle;
    private boolean resultShown;
    /**
     * True only when this instance ran the scan. showResult receives it from the impression
     * callback to choose between the two sets of texts.
     */
    private boolean scanPlayed;
    /**
     * Read when the scan starts. The last icon's end checks it, and zero or below aborts the
     * screen.
     */
    private int maxSpeed;

    ViewGroup optimizingLayout;
    ViewGroup finishLayout;
    LottieAnimationView optimizingAnimation;
    LottieAnimationView finishAnimation;
    CommonHeaderView toolBar;

    TextView tipsText1;
    TextView tipsText2;
    TextView tipsText3;

    ImageView statusIcon1;
    ImageView statusIcon2  ;
    ImageView statusIcon3 ;

    TextView curSpeedText;
    TextView expectValueText;
    TextView bestStatusText;

    @Override
    public void finish()
    {
        if (resultShown)
        {
            // Runs only after showResult has run. Leaving mid-scan or after the failed-check toast
            // skips NFActivity.
            NFActivity.startForResult(this, entryType);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bindViews();
        setupPage();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_net_optimize;
    }

    @Override
    protected View getStatusBarView()
    {
        return toolBar;
    }

    /**
     * Writes no source extra, so entryType becomes getSplashFrom's value for a missing extra.
     */
    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, NetOptimizeActivity.class));
    }

    public static void startNewTask(Context context)
    {
        Intent intent = new Intent(context, NetOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With adClicked true, the subtitle HTML is filled from the speed and percentage text views as
     * they read at call time, normally their final animated values. With false, fixed strings are
     * used. Both layouts are hidden first so the result container shows alone.
     */
    public void showResult(boolean adClicked)
    {
        resultShown = true;

        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);

        String t;
        CharSequence s;
        if (adClicked)
        {
            t = getString(R.string.net_opt_result_title);
            s = Html.fromHtml(getString(R.string.net_opt_result_subtitle, curSpeedText.getText().toString(), expectValueText.getText().toString()));
        }
        else
        {
            t = getString(R.string.net_opt_result_title_2);
            s = getString(R.string.net_opt_result_subtitle_2);
        }

        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                t,
                s,
                SplashSource.isExtendedSource(entryType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
                4
        );
        // commitAllowingStateLoss lets this run even after the state has been saved, which matters
        // when an ad callback triggers it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();

        EventBuilder.of("show_network_improve_result").send();

        org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder("key_entry_main_other"));
        Logger.info("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    public static void startWithEntry(Activity activity, int entryType)
    {
        Intent intent = new Intent(activity, NetOptimizeActivity.class);
        SplashSource.putSplashFrom(intent, entryType);
        activity.startActivity(intent);
    }

    private void bindViews()
    {
        toolBar = findViewById(R.id.tool_bar);

        optimizingLayout = findViewById(R.id.lay_net_optimizing);
        optimizingAnimation = findViewById(R.id.lottie_net_opt);

        tipsText1 = findViewById(R.id.tv_tips_1);
        tipsText2 = findViewById(R.id.tv_tips_2);
        tipsText3 = findViewById(R.id.tv_tips_3);

        statusIcon1 = findViewById(R.id.iv_status_1);
        statusIcon2 = findViewById(R.id.iv_status_2);
        statusIcon3 = findViewById(R.id.iv_status_3);

        curSpeedText = findViewById(R.id.tv_cur_speed_v);
        expectValueText = findViewById(R.id.tv_opt_expect_v);

        finishLayout = findViewById(R.id.lay_finish);
        finishAnimation = findViewById(R.id.lottie_finish);

        bestStatusText = findViewById(R.id.tv_best_status);
    }

    private void setupPage()
    {
        // Read first because loadAd and SGM both use entryType.
        entryType = SplashSource.getSplashFrom(getIntent());

        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener()
        {
            @Override
            public void onLeftIconClick(View v)
            {
                super.onLeftIconClick(v);
                finish();
            }
        });

        loadAd();
        postBannerEvent();

        // Only the first instance in a process plays the full scan. Every later one goes straight
        // to the finish animation with scanPlayed left false.
        if (hasRunBefore)
        {
            playFinishAnimation();
        }
        else
        {
            hasRunBefore = true;
            scanPlayed = true;
            startScanAnimation();
        }

        SGM.onShowPage(entryType);

        PageTracker.trackPageExposure(AppSaPage.NET_OPT_DETAIL);
    }

    private void loadAd()
    {
        String s;
        String j;
        AdParams adParams;
        if (SplashSource.isExtendedSource(entryType))
        {
            s = AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc();
            j = AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId();
            adParams = new AdParams.Builder().setAdUnitId(s).setAdSource(j).build();
        }
        else
        {
            s = AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc();
            j = AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId();
            adParams = new AdParams.Builder().setAdUnitId(s).setAdSource(j).build();
        }

        AdManager.getInstance().loadInterstitialAd(this, adParams, new AdEventReporter()
        {
            @Override
            public void onBannerLoaded(AdTraceInfo paramAdTraceInfo)
            {
                ActionManager.getInstance().purchase();

                SGM.onShowAd(entryType);
            }

            @Override
            public void onBannerReplaced(AdLoadError error, AdTraceInfo paramAdTraceInfo)
            {

            }

            @Override
            public void onBannerFailed(InterstitialAd handle, AdTraceInfo baseAdTraceInfo, boolean result)
            {
                adHandle = handle;
            }

            @Override
            public void onBannerImpression(AdTraceInfo paramAdTraceInfo)
            {
                super.onBannerImpression(paramAdTraceInfo);

                // The argument reflects which branch this instance took in setupPage.
                showResult(scanPlayed);
            }

        });
    }

    /**
     * Unlike CoolingActivity, there is no loaded flag: any stored handle is shown. Without one,
     * the result is shown with the given flag.
     */
    public void showAdThenResult(boolean userClicked)
    {
        if (adHandle != null)
        {
            adHandle.show(this);
        }
        else
        {
            showResult(userClicked);
        }
    }

    private void startScanAnimation()
    {
        optimizingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);

        optimizingAnimation.playAnimation();

        // Each turn lasts 800 ms and a repeat count of n gives n+1 runs. So the icons finish at
        // 2.4 s, 4.0 s and 5.6 s, and only the third, with nextPage true, moves the screen on.
        statusIcon1.startAnimation(createRotateAnimation(2, tipsText1, statusIcon1, false));
        statusIcon2.startAnimation(createRotateAnimation(4, tipsText2, statusIcon2, false));
        statusIcon3.startAnimation(createRotateAnimation(6, tipsText3, statusIcon3, true));

        // The cast to int truncates any fraction. This value is also what the failure check later
        // compares against zero.
        maxSpeed = (int) NetSpeedDetector.getInstance().getDownloadSpeed();

        ValueAnimator speedAnimator = ValueAnimator.ofInt(0, maxSpeed);
        speedAnimator.setDuration(4000);
        speedAnimator.addUpdateListener(animation -> {
            int val = (int) animation.getAnimatedValue();
            // Values above 8192 are divided by 8192 and use net_speed_2; others are divided by 8
            // and use net_speed_1. Both round down to one decimal. Example: 20480 shows 2.5 with
            // net_speed_2, and 4000 shows 500.0 with net_speed_1.
            if (val > 1024 * 8)
            {
                float display = BigDecimal.valueOf(val / (1024f * 8)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                curSpeedText.setText(getString(R.string.net_speed_2, String.valueOf(display)));
            }
            else
            {
                float display = BigDecimal.valueOf(val / 8f).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                curSpeedText.setText(getString(R.string.net_speed_1, String.valueOf(display)));
            }
        });

        Random random = new Random();
        // nextInt(30) returns 0 to 29, so the target is 20 to 49.
        int expectValue = random.nextInt(30) + 20;

        ValueAnimator expectValueAnimator = ValueAnimator.ofInt(0, expectValue);
        expectValueAnimator.setDuration(4000);
        expectValueAnimator.addUpdateListener(animation -> {
            int val = (int) animation.getAnimatedValue();
            expectValueText.setText(val + "%");
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(speedAnimator, expectValueAnimator);
        // Both counters last 4000 ms and start slowly, then speed up. They reach their final
        // values before the third icon ends at 5.6 s, so showResult reads finished numbers.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();

        Logger.debug(tag, maxSpeed, expectValue);
    }

    /**
     * Builds a full turn about the view's centre every 800 ms. When it ends, the tip text becomes
     * opaque and the icon switches to the done drawable, which is what shows the check step
     * complete.
     */
    private Animation createRotateAnimation(int timeToRepeat, TextView textView, ImageView imageView, boolean nextPage)
    {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(timeToRepeat);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                textView.setAlpha(1f);
                imageView.setImageResource(R.drawable.ic_speedup_done);
                imageView.setAlpha(1f);

                if (nextPage)
                {
                    // A speed of zero or below shows a toast and finishes without a result.
                    // Because resultShown stays false, finish() doesn't launch NFActivity.
                    if (maxSpeed <= 0)
                    {
                        ToastUtils.showToast("检查网络失败");
                        finish();
                    }
                    else
                    {
                        showAdThenResult(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        return rotateAnimation;
    }

    /**
     * Chains three steps: the finish Lottie ends, bestStatusText fades in over 250 ms, and only
     * then does showAdThenResult(false) run.
     */
    private void playFinishAnimation()
    {
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.VISIBLE);

        finishAnimation.addAnimatorListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);

                ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(bestStatusText, View.ALPHA, 0f, 1f).setDuration(250);
                textAlphaAnimator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);

                        showAdThenResult(false);
                    }
                });
                textAlphaAnimator.start();
            }
        });
        finishAnimation.playAnimation();
    }

    private void postBannerEvent()
    {
        // Uses the same width rule as CoolingActivity, screen width minus dpToPxRounded(32), but
        // with the fixed NATIVE_EXTERNAL scene.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdSlotConfig(adScene, com.lib.common.utils.ScreenUtils.screenWidth - com.lib.common.utils.ScreenUtils.dpToPxRounded(32.0F)));
    }

}
