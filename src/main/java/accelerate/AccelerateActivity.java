/*
 * Runs the phone-boost detail page. Creation reads the auto-start flag and source from the intent,
 * starts loading an interstitial ad, and defers the view-model observers to a toolBar.post. When
 * the app list arrives, the loading view is hidden and the scan result fragment is added. When
 * resultCode emits, the boost is recorded, the Lottie animation plays, and at its end
 * showAdOrResult either shows the stored ad or replaces the scan fragment with the clean result.
 * The resultShown flag makes showCleanResult act once, and it also gates back navigation and
 * whether finish opens NFActivity.
 */
package accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.ad.AdEventReporter;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lanlevio.cleaner.function.model.StatEvent;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.tracking.FirstShowTracker;
import com.lanlevio.cleaner.function.viewmodel.AppListViewModel;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.guide.SGM;
import com.lanlevio.cleaner.view.adapter.MainEntryAdapter;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ScreenUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import action.channel.ActionManager;
import app.activity.config.AdConfigHolder;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialAd;

/**
 * 手机加速详情页
 */
public class AccelerateActivity extends BaseActivity {

  /**
   * Intent extra key for the auto-start flag; the three static start helpers write it and initData
   * reads it.
   */
  private static final String AUTO_START_KEY = "IS_AUTO";

  FrameLayout loadingView;
  LottieAnimationView accAnimation;

  TextView cancelView;

  /**
   * Assigned only in onBannerFailed; showAdOrResult shows it when it is non-null and adShown is
   * still false.
   */
  private InterstitialAd interstitialAd;
  /**
   * Set in onBannerLoaded; once true, showAdOrResult skips the ad and goes straight to the clean
   * result.
   */
  private boolean adShown;
  /**
   * Taken from each resultCode emission and formatted into acc_result_title by showCleanResult.
   */
  private int boostedCount;

  /**
   * Scene carried by the sticky AdSlotConfig that registerBoostEvent posts.
   */
  private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

  /**
   * Kept so that playExitAnimation can remove the scan fragment through removeResultFragment
   * before the animation plays.
   */
  private AccelerateScanResultFragment resultFragment;
  /**
   * When true, back and the toolbar's left icon do nothing until the result is shown; the value is
   * also passed to the scan fragment.
   */
  private boolean autoStart;
  private int source;
  /**
   * Guards showCleanResult so that it runs once; finish, onBackPressed, the left icon and
   * onBannerFailed also read it.
   */
  private boolean resultShown;
  CommonHeaderView toolBar;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_accelerate;
  }

  /**
   * initViews must run before initData, because initData pads toolBar and sets cancelView's
   * visibility.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    initData();
  }

  /**
   * Builds AdParams for the OUTSIDE video scene when the source is an extended source, and for the
   * INTERNAL scene otherwise. The reporter's callbacks then set adShown and interstitialAd, and
   * some of them move the page on to the result.
   */
  private void loadInterstitialAd() {
    AdParams params;
    if (SplashSource.isExtendedSource(source)) {
      params =
          new AdParams.Builder()
              .setAdUnitId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
              .setAdSource(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
              .build();
    } else {
      params =
          new AdParams.Builder()
              .setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
              .setAdSource(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
              .build();
    }
    AdManager.getInstance()
        .loadInterstitialAd(
            this,
            params,
            new AdEventReporter() {
              @Override
              public void onBannerLoaded(AdTraceInfo adTraceInfo) {
                ActionManager.getInstance().purchase();
                SGM.onShowAd(source);
                adShown = true;
                FirstShowTracker.getInstance().reportSpeedupVideoAd();
              }

              // Each impression calls showCleanResult, and the resultShown guard keeps the result
              // fragment from being added twice.
              @Override
              public void onBannerImpression(AdTraceInfo adTraceInfo) {
                super.onBannerImpression(adTraceInfo);
                showCleanResult();
              }

              @Override
              public void onBannerReplaced(AdLoadError adError2, AdTraceInfo adTraceInfo) {

              }

              // Stores the InterstitialAd passed in. If the result is already showing,
              // showAdOrResult runs again and shows that ad when adShown is false.
              @Override
              public void onBannerFailed(
                  InterstitialAd adBase, AdTraceInfo adTraceInfo, boolean canRetry) {
                interstitialAd = adBase;
                if (resultShown) {
                  showAdOrResult();
                }
              }
            });
  }

  private void initViews() {

    toolBar = (CommonHeaderView) findViewById(R.id.tool_bar);
    accAnimation = (LottieAnimationView) findViewById(R.id.lottie_acc);
    loadingView = (FrameLayout) findViewById(R.id.fl_loading);
    cancelView = (TextView) findViewById(R.id.tv_cancel);
    // The close link logs its click event and then finishes; finish itself decides whether
    // NFActivity opens.
    cancelView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            EventBuilder.of("click_close_from_phone_speed_detail").send();
            AccelerateActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

  }

  /**
   * The AdSlotConfig width is the screen width minus 32dp. Because the event is sticky,
   * subscribers that register later still receive it.
   */
  private void registerBoostEvent() {
    EventBus.getDefault().postSticky(
        new AdSlotConfig(
            adScene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F)));
  }

  private void showResultFragment() {
    // Returns when fl_result already holds a fragment, so repeated appList emissions add the scan
    // fragment only once.
    if (getSupportFragmentManager().findFragmentById(R.id.fl_result) != null) {
      return;
    }
    resultFragment = AccelerateScanResultFragment.newInstance(autoStart);
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .add(R.id.fl_result, resultFragment)
        .commitAllowingStateLoss();

    EventBuilder.of("show_phone_speed_detail").send();

  }

  private void initData() {
    Intent intent = getIntent();

    // A missing extra counts as manual start (false).
    this.autoStart = intent.getBooleanExtra(AUTO_START_KEY, false);
    this.source = SplashSource.getSplashFrom(intent);

    // Auto-started visits are remembered in the cleaner_cache preferences.
    if (autoStart) {
      PreferenceStore.open("cleaner_cache")
          .putBoolean2("sp_key_has_auto_start_acc", true);
    }
    ScreenUtils2.adjustHeaderPadding(this, toolBar);
    setupObservers();
    EventBuilder.of("show_acc_page").send();

    // The cancel link is visible only for an extended source with the tertiary config enabled.
    // Otherwise it is INVISIBLE, so it still keeps its layout space.
    if (SplashSource.isExtendedSource(source)
        && AdConfigHolder.isTertiaryEnabled()) {
      cancelView.setVisibility(View.VISIBLE);
    } else {
      cancelView.setVisibility(View.INVISIBLE);
    }

    if (SplashSource.isFromSource15(intent)) {
      FunctionGuideHelper.reportDetailShown("key_main_entry_speedup");
    }

    FirstShowTracker.getInstance().reportSpeedupDetail();
    PageTracker.trackPageExposure(AppSaPage.ACC_DETAIL);
  }

  /**
   * Does nothing while resultFragment is null, that is, before showResultFragment has added a
   * fragment.
   */
  private void removeResultFragment() {
    if (resultFragment != null) {
      getSupportFragmentManager()
          .beginTransaction()
          .remove(resultFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * The ad load and the sticky post run at once. The listener, the observers and loadUserApps wait
   * until toolBar's posted runnable runs on the UI thread.
   */
  private void setupObservers() {
    loadInterstitialAd();

    registerBoostEvent();
    toolBar.post(
        new Runnable() {
          @Override
          public void run() {
            toolBar.setOnIconClickListener(
                new CommonHeaderView.OnIconClickListener() {

                  @Override
                  public void onLeftIconClick(View v) {
                    // Applies the same auto-start rule as onBackPressed to the toolbar's left
                    // icon.
                    if (autoStart && !resultShown) {
                      return;
                    }
                    AccelerateActivity.this.finish();
                  }
                });
            AppListViewModel appListViewModel =
                ViewModelProviders.of(AccelerateActivity.this).get(AppListViewModel.class);
            appListViewModel.appList.observe(
                AccelerateActivity.this, apps -> {
                  loadingView.setVisibility(View.GONE);
                  showResultFragment();
                });
            // Each emission stores the boost time, posts a sticky StatEvent, sets
            // MainEntryAdapter.defaultChecked, keeps the count for the title and starts the exit
            // animation.
            appListViewModel
                .resultCode
                .observe(
                    AccelerateActivity.this,
                    new Observer<Integer>() {
                      @Override
                      public void onChanged(Integer integer) {
                        PreferenceStore.open("cleaner_cache")
                            .putLong2(
                                "sp_key_acc_last_time",
                                System.currentTimeMillis());
                        EventBus.getDefault().postSticky(
                            new StatEvent(
                                "key_main_entry_speedup", 0L,
                                true));
                        MainEntryAdapter.defaultChecked = true;
                        boostedCount = integer;
                        playExitAnimation();
                        PageTracker.trackElementClick(AppSaPage.ACC_DETAIL, "点击一键加速");
                      }
                    });
            // Called after both observers are attached to their LiveData.
            appListViewModel.loadUserApps();
            SGM.onShowPage(source);
          }
        });
  }

  /**
   * Example: an ad was stored by onBannerFailed and adShown is false, so the ad is shown. In every
   * other case the clean result fragment is shown directly.
   */
  public void showAdOrResult() {
    if (interstitialAd != null && !adShown) {
      interstitialAd.show(this);
    } else {
      showCleanResult();
    }
  }

  /**
   * The title is acc_result_title filled with boostedCount and parsed with Html.fromHtml, so a
   * count of 5 puts 5 into the placeholder. The fragment replaces whatever fl_result holds, and
   * its native scene follows the source, like the interstitial.
   */
  public void showCleanResult() {
    if (!resultShown) {
      resultShown = true;
      final CommonCleanResultFragment fragment =
          CommonCleanResultFragment.newInstance(
              Html.fromHtml(
                  this.getString(
                      R.string.acc_result_title,
                      boostedCount)),
              this.getString(R.string.acc_result_subtitle),
              SplashSource.isExtendedSource(source)
                  ? AdScene.NATIVE_OUTSIDE
                  : AdScene.NATIVE_INTERNAL,
              1);
      getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
          .replace(R.id.fl_result, fragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Hides the cancel link and removes the scan fragment before the animation shows. The end
   * listener hides the animation and hands off to showAdOrResult. Each call adds one more
   * listener.
   */
  public void playExitAnimation() {
    cancelView.setVisibility(View.INVISIBLE);
    removeResultFragment();
    accAnimation.setVisibility(View.VISIBLE);
    accAnimation.addAnimatorListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            accAnimation.setVisibility(View.INVISIBLE);
            showAdOrResult();
          }
        });
    accAnimation.playAnimation();
    FirstShowTracker.getInstance().reportSpeedupAnim();
  }

  @Override
  public void finish() {
    // NFActivity opens only after the clean result has been shown.
    if (resultShown) {
      NFActivity.startForResult(this, source);
    }
    // The sticky IndexedValue is posted before super.finish and the PathHolder after it.
    EventBusHelper.postSticky(new IndexedValue<>(266));
    super.finish();
    EventBus.getDefault().postSticky(new PathHolder("key_main_entry_speedup"));
  }

  @Override
  public void onBackPressed() {
    // In auto-start mode, back is swallowed until the result is shown.
    if (autoStart && !resultShown) {
      return;
    }
    // Back is also ignored while accAnimation.isAnimating() returns true.
    if ((accAnimation != null) && accAnimation.isAnimating()) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires for
   * starting an activity from a non-activity context.
   */
  public static void start(Context context, boolean auto) {
    Intent intent = new Intent(context, AccelerateActivity.class);
    intent.putExtra(AUTO_START_KEY, auto);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Same as start, and it also stores the source through SplashSource.putSplashFrom.
   */
  public static void startWithSource(
          Context context, boolean auto, @SplashSource.FromSourceValue int source) {
    Intent intent = new Intent(context, AccelerateActivity.class);
    intent.putExtra(AUTO_START_KEY, auto);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    SplashSource.putSplashFrom(intent, source);
    context.startActivity(intent);
  }

  /**
   * Always sets the auto-start flag to true and records fromSource as the source.
   */
  public static void startAuto(Context context, int fromSource) {
    Intent intent = new Intent(context, AccelerateActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(AUTO_START_KEY, true);
    SplashSource.putSplashFrom(intent, fromSource);
    context.startActivity(intent);
  }
}
