/*
 * Runs notification cleanup in three stacked containers. After layout it shows the options page
 * when listener access is off or the clean page when it is on, asks the main screen to preload a
 * native ad, and starts loading an interstitial. showCleanResultOrAd then either shows the ad kept
 * from onBannerFailed, whose impression leads to the result, or shows the result directly. Showing
 * the result posts a PathHolder that MainActivity.onFunctionResult receives, and finish opens
 * NFActivity once the result has been shown.
 */
package com.lanlevio.cleaner.v.a;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventReporter;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.Logger;
import com.lib.common.utils.ScreenUtils2;

import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import app.ad.AdLoadError;
import action.channel.ActionManager;
import ads.interstitial.InterstitialAd;

import org.greenrobot.eventbus.EventBus;

/**
 * 关于UI绑定：整个Activity采用Fragment混合方式。一共设计有三个容器片段进行Fragment隐藏、添加；
 *        1.消息选项界面容器fl_show <br>
 *        2.消息清理界面容器fl_clean <br>
 *        3.信息清理结果界面容器fl_result <br>
 */
public class NotificationManageActivity extends BaseActivity {

  @BindView(R.id.header_view) CommonHeaderView mCommonHeaderView;
  @BindView(R.id.fl_show) FrameLayout mFlShow;
  @BindView(R.id.fl_clean) FrameLayout mFlClean;
  @BindView(R.id.fl_result) FrameLayout mFlResult;

  /**
   * Set only in onBannerFailed and shown later by showCleanResultOrAd.
   */
  private InterstitialAd mPendingAd;
  /**
   * True only if showCleanPage ran while at least one notification was active.
   */
  private boolean mHasPendingClean;
  /**
   * Set by showCleanResult and read by finish.
   */
  private boolean mCleanDone;

  private void requestResultBackAd() {
    // A plain post, not sticky, so MainActivity.onNativeAdPreloadEvent gets it only if
    // MainActivity is registered at that moment.
    EventBus.getDefault().post(new AdSlotConfig(AdScene.NATIVE_RESULT_BACK));
  }

  private void loadInterstitialAd() {
    AdScene adScene = AdScene.INTERACTION_VIDEO_INTERNAL;
    final AdParams adParams = new AdParams.Builder()
        .setAdUnitId(adScene.getAdSceneDesc())
        .setAdSource(adScene.getAdSceneId())
        .build();
    AdManager.getInstance().loadInterstitialAd(this, adParams, new AdEventReporter() {
      @Override
      public void onBannerLoaded(AdTraceInfo traceInfo) {
        // Runs as soon as the interstitial finishes loading, before any impression.
        ActionManager.getInstance().purchase();
      }

      @Override public void onBannerImpression(AdTraceInfo info) {
        super.onBannerImpression(info);
        // The result page shows when the ad makes an impression, so it is ready once the ad
        // closes.
        showCleanResult();
      }

      @Override
      public void onBannerFailed(InterstitialAd ad, AdTraceInfo traceInfo, boolean isFromLoad) {
        // The ad object from this callback is kept for showCleanResultOrAd.
        mPendingAd = ad;
      }

      @Override
      public void onBannerReplaced(AdLoadError adError, AdTraceInfo traceInfo) {

      }
    });
  }

  private void showCleanResult() {
    mCleanDone = true;
    EventBuilder.of("show_notice_clean_result").send();
    // INVISIBLE keeps the earlier containers in the layout while the result is added over them.
    mFlClean.setVisibility(View.INVISIBLE);
    mFlShow.setVisibility(View.INVISIBLE);
    // commitAllowingStateLoss avoids an exception if this runs after the activity's state is
    // saved.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fl_result, CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.notification_clear_result_title)), getString(R.string.notification_clear_result_subtitle), AdScene.NATIVE_INTERNAL, 5))
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .commitAllowingStateLoss();
    // MainActivity.onFunctionResult uses this path to open its guide or permission dialog.
    EventBus.getDefault().post(new PathHolder("key_entry_main_other"));
    Logger.info("FuncGuideDialog", "功能完成", "key_entry_main_other");
  }

  /** 展示清理详情页 */
  public void showCleanPage() {
    // Reads the service's static count when this page opens, and no later.
    if (OptNotificationService.activeCount > 0) mHasPendingClean = true;
    PageTracker.trackElementClick(AppSaPage.NOTIFICATION_CLEAN_DETAIL, "点击立即清理");
    mFlShow.setVisibility(View.INVISIBLE);
    getSupportFragmentManager().beginTransaction()
      .add(R.id.fl_clean, new NotificationCleanFragment())
      .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
      .commitAllowingStateLoss();
  }

  @Override
  public void finish() {
    // Any close after the result has shown, including the header back icon, first starts
    // NFActivity.
    if (mCleanDone) NFActivity.start(this);
    super.finish();
  }

  /** 展示消息选项前置页 */
  public void showNotificationPage() {
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fl_show, new NotificationFragment())
        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
        .commitAllowingStateLoss();
    final NotificationManager manager = (NotificationManager)
        getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public void showCleanResultOrAd() {
    // Example: with an active notification and a kept ad, the ad shows and its impression leads to
    // the result. With no active notifications, the result shows at once.
    if (mHasPendingClean && mPendingAd != null) mPendingAd.show(this);
    else showCleanResult();
  }

  @Override protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
    super.initAfterLayout(savedInstanceState);
    ScreenUtils2.adjustHeaderLayout(this, mCommonHeaderView);
    mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
      @Override public void onLeftIconClick(View icon) {
        finish();
      }
    });
    // The options page is shown when listener access is missing, and the clean page otherwise.
    if (!OptNotificationService.isListenerEnabled(this)) showNotificationPage();
    else showCleanPage();
    // Both ad requests start after the first page is added.
    requestResultBackAd();
    loadInterstitialAd();
    PageTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_DETAIL);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_notification_manage;
  }
}
