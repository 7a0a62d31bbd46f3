/*
 * Runs the short-video junk screen: a looping animation plays while JunkScanViewModel scans, and
 * once both the first loop has ended and a scan result has arrived, either the list fragment or
 * the empty view replaces the animation. Three flags, set by the animation listener and the
 * LiveData observer, gate that switch, so the two may arrive in either order. The public methods
 * manage a clean fragment in its own container and swap the list for a result fragment. After
 * showResult, finish() also opens NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.JunkScanViewModel;
import com.lanlevio.cleaner.rubbish.model.AppRubbish;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoCleanFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoListFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.anim.SimpleAnimatorListener;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoCleanActivity extends BaseActivity {

    /**
     * Shared by the sticky ad slot config and the result fragment, so both refer to the same ad
     * scene.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.lay_empty)
    View mEmptyView;
    private ShortVideoCleanFragment cleanFragment;
    /**
     * Set only by showResult; finish() reads it to decide whether NFActivity is launched.
     */
    private boolean cleanFinished;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_clean;
    }

    @Override
    protected View getStatusBarView() {
        return mCommonHeaderView;
    }

    /**
     * The source value is stored on the intent; initAfterLayout later checks it with
     * isFromSource15.
     */
    public static void start(Activity context, @SplashSource.FromSourceValue int from) {
        Intent intent = new Intent(context, ShortVideoCleanActivity.class);
        SplashSource.putSplashFrom(intent, from);
        context.startActivity(intent);
    }


    /**
     * listLoaded and animationDone must both be true before updateViewsIfReady changes any view;
     * hasRubbish then chooses list or empty view.
     */
    private boolean listLoaded = false;
    private boolean animationDone = false;
    private boolean hasRubbish = false;

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // A repeat count of -1 loops forever, so onAnimationRepeat fires at the end of every loop.
        mLottieAnimationView.setRepeatCount(-1);
        mLottieAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                animationDone = true;
                // Removing the listener makes only the first loop end count.
                mLottieAnimationView.removeAnimatorListener(this);
                updateViewsIfReady();
            }
        });
        mLottieAnimationView.playAnimation();
        mCommonHeaderView.setVisibility(View.INVISIBLE);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        JunkScanViewModel scanViewModel = new ViewModelProvider(this).get(JunkScanViewModel.class);
        // Each emission sums the group sizes, so groups of 0 and 0 bytes give hasRubbish false and
        // the empty view, while any group above 0 shows the list.
        scanViewModel.groups.observe(this, new Observer<List<AppRubbish>>() {
            @Override
            public void onChanged(List<AppRubbish> appRubbishes) {
                listLoaded = true;
                long size = 0;
                for (AppRubbish appRubbish : appRubbishes) {
                    size += appRubbish.getTotalSize();
                }
                hasRubbish = size > 0;
                updateViewsIfReady();
            }
        });
        // Scanning starts only after the observer is registered.
        scanViewModel.scanJunk();
        EventBuilder.of("show_video_rubbish")
                .send();

        postBannerAdEvent();

        if (SplashSource.isFromSource15(getIntent())) {
            FunctionGuideHelper.reportDetailShown("key_main_entry_short_video");
        }

        PageTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL);
    }

    private void showListFragment() {
        // updateViewsIfReady can run again on a later emission, and the container may already hold
        // the list or the result fragment, so nothing is added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .add(R.id.fragment_container, ShortVideoListFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void updateViewsIfReady() {
        // Whichever of the scan result or the first loop end arrives second triggers this branch.
        if (listLoaded && animationDone) {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            if (hasRubbish) {
                showListFragment();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mCommonHeaderView.setVisibility(View.VISIBLE);
        }
    }


    private void postBannerAdEvent() {
        // Screen width minus 32dp, e.g. 1080px at density 3 gives 1080 - 96 = 984px.
        int width = ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32f);
        // Posted sticky, so subscribers that register later still receive the last config.
        EventBus.getDefault().postSticky(new AdSlotConfig(adScene, width));
    }

    public void showCleanFragment() {
        // Each call overwrites the stored fragment, and removeCleanFragment removes whichever was
        // stored last.
        cleanFragment = ShortVideoCleanFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .add(R.id.fragment_clean, cleanFragment)
                .commitAllowingStateLoss();
    }


    public void removeCleanFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .remove(cleanFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The clean fragment is removed first, then the list container is replaced. A size above 0
     * gives a formatted-size HTML title, and 0 or less gives the plain completed title.
     */
    public void showResult(long cleanSize) {
        cleanFinished = true;
        removeCleanFragment();
        String desc = getString(R.string.clean_result_completed_subtitle);
        CommonCleanResultFragment resultFragment = CommonCleanResultFragment.newInstance(
                cleanSize > 0 ? Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(cleanSize))) : getString(R.string.clean_result_completed_title),
                desc,
                adScene,
                6
        );
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_acc_result_in,
                        R.anim.anim_acc_result_out)
                .replace(R.id.fragment_container, resultFragment)
                .commitAllowingStateLoss();

    }


    @Override
    public void finish() {
        // NFActivity starts before this activity finishes, and only after a clean has completed.
        if (cleanFinished) {
            NFActivity.start(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
