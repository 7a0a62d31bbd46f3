/*
 * Runs the main screen: a pager of two or four fragments, a tab bar, and a loading overlay that
 * stays up until startKeepAliveService attaches the adapter. onCreate registers with EventBus,
 * builds the helpers and the pager adapter, routes the launch intent through handleIntent and
 * preloads the interstitial and native ads, and onNewIntent routes later intents the same way.
 * EventBus subscribers let other screens finish this activity, move its task back, ask for ad
 * preloads and report finished functions, which opens a guide dialog or, at intervals, a
 * permission dialog. Back presses pop fragments first, then show an exit dialog or need a second
 * press within 1.5 seconds.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.AutoStartWallpaperHelper;
import com.lanlevio.cleaner.function.InterstitialAdManager;
import com.lanlevio.cleaner.function.EntryIntentHelper;
import com.lanlevio.cleaner.function.free.FreeHelper;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.FinishSelfEvent;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.tracking.FirstShowTracker;
import com.lanlevio.cleaner.function.viewmodel.MediaScanViewModel;
import com.lanlevio.cleaner.service.ForegroundNotifier;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.exit.EA;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.MainTabLayout;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.WallpaperCallback;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.PermissionUtils;
import com.lib.common.utils.PreferenceStore;
import com.to.base.common.ToastUtils;

import app.ad.AdManager;
import app.ad.AdParams;
import app.activity.config.AdConfig;
import ad.splash.ExitSplashActivity;
import ad.splash.SplashFinishListener;
import action.channel.ActionManager;
import accelerate.AccelerateActivity;
import base.event.task.MoveBackEvent;
import com.to.tosdk.exit.ExitCallback;
import com.to.tosdk.exit.ExitDialogLauncher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AutoStartWallpaperHelper.WallpaperHost {

  /**
   * 6 × 60 × 60 × 1000 = 21,600,000 ms, which fits in an int and is widened when compared with the
   * long difference in onFunctionResult.
   */
  private static final int PERMISSION_GUIDE_INTERVAL_MS = 6 * 60 * 60 * 1000; // 6 hours

  /**
   * Boolean extra that handleIntent reads on every incoming intent (default false) and passes to
   * the wallpaper helper.
   */
  public static final String EXTRA_DISABLE_PAPER = "intent_key_disable_paper";
  /**
   * Boolean extra that onCreate checks only on the launch intent, not on intents that arrive
   * through onNewIntent.
   */
  public static final String EXTRA_FROM_SPLASH_HOME = "intent_key_from_splash_home";

  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.tab_layout) MainTabLayout mTabLayout;
  @BindView(R.id.fl_loading) FrameLayout mflLoading;

  /**
   * Created in initAfterLayout and stays null until then, so the page-scroll listener checks for
   * null before it calls showAd.
   */
  private InterstitialAdManager pageSelectCallback;

  private MainPagerAdapter mPagerAdapter;
  private MainDetailManager mMainController;
  private AutoStartWallpaperHelper mPaperHelper;
  private MediaScanViewModel mViewModel;
  /** 用来控制每次进入首页的操作逻辑 */
  private boolean mDisablePaper = false;


  /**
   * Time of the last back press while the exit dialog is off. It starts at 0, so the first press
   * always gives the toast.
   */
  private long mLastBackPressTime;

  /** 播放互动竖版视频 */
  private void showInteractionAd() {
    // Only preloads the interstitial: the scene id goes in as the ad source and the scene
    // description as the unit id.
    final AdParams adParams = new AdParams.Builder()
        .setAdSource(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
        .setAdUnitId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
        .build();
    // Holds this activity as the context, unlike native preloads, which use the application
    // context.
    AdManager.getInstance().preloadInterstitialAd(this, adParams);
  }

  /** 预加载外部Native广告 */
  private void preloadExternalNativeAd() {
    // The external native slot is preloaded only when this flag is set. Otherwise preloadAds skips
    // that slot.
    if (AdConfig.isExternalAdFlagEnabled()) {
      onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_EXTERNAL));
    }
  }

  /** 退出广告逻辑 */
  private void handleExit() {
    // First mode opens EA. Any other mode opens the exit splash with a listener that does nothing.
    if (AdConfig.getExitAdConfig().isFirstMode()) {
      EA.start(this);
    } else {
      ExitSplashActivity.start(this, new SplashFinishListener() {
        @Override
        public void onSplashFinished() {

        }
      });
    }
  }

  /** 是否需要展示权限引导 */
  private boolean shouldShowPermissionGuide() {
    // All three must hold: every permission granted, not a free user, and external ads enabled.
    return PermissionUtils.hasAllPermissions()
        && !FreeHelper.isFreeUser(this)
        && AdConfig.isExternalAdEnabled();
  }

  public void selectHomeTab() {
    // Guards the case where the view binding has not yet run.
    if (mViewPager != null) mViewPager.setCurrentItem(0);
  }

  private void preloadAds() {
    // Calls the preload handler directly instead of going through the bus, so the order here is
    // the order of the requests: interstitial first, then each native scene.
    showInteractionAd();
    onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_INTERNAL));
    onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_RESULT_BACK));
    preloadExternalNativeAd();
    onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_INTERNAL_FEEDS));
    onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_EXTERNAL_FEEDS));
  }

  private void showExitConfirmDialog() {
    // The native internal scene id goes to the dialog. Cancel only records a click, and confirm
    // starts the exit ad screen, sends the quit event and closes this activity.
    ExitDialogLauncher.show(getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(), new ExitCallback() {
      @Override public void onCancel() {
        PageTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗继续浏览");
      }

      @Override public void onConfirm() {
        handleExit();
        EventBuilder.of("quit_app_action").send();
        // finish runs after handleExit has already started the exit screen, so that screen
        // replaces this one.
        finish();
        PageTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗确认退出");
      }
    });
    // Exposure is recorded as soon as show is called, not on a callback from the dialog.
    PageTracker.trackPageExposure(AppSaPage.EXIT_DIALOG);
  }

  @Subscribe
  public void handleMoveBackEvent(MoveBackEvent event) {
    // With true, the task moves back even when this activity is not its root.
    moveTaskToBack(true);
  }

  @Override
  public boolean moveTaskToBack(boolean nonRoot) {
    return super.moveTaskToBack(nonRoot);
  }

  @Override public void openAutoStartSettings() {
    AccelerateActivity.start(this, true);
  }

  @Override
  public void onBackPressed() {
    // Fragments on the back stack are popped before any exit logic runs.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      super.onBackPressed();
    } else if (AdConfig.getExitAdConfig() != null && AdConfig.getExitAdConfig().enabled) {
      showExitConfirmDialog();
    } else {
      // Example: a press at 10,000 ms and another at 11,200 ms are 1,200 ms apart, which is under
      // 1,500, so the second press exits. Presses 2,000 ms apart only show the toast again.
      if (System.currentTimeMillis() - mLastBackPressTime < 1500) {
        super.onBackPressed();
      } else {
        ToastUtils.showToast("再按一次退出");
      }
      // Updated on every press, including the one that exits.
      mLastBackPressTime = System.currentTimeMillis();
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering delivers any pending sticky AdSlotConfig to onNativeAdPreloadEvent right away.
    // onDestroy pairs this with unregister.
    EventBus.getDefault().register(this);
    // Must exist before handleIntent, which calls tryShowWallpaperPermission on it.
    mPaperHelper = new AutoStartWallpaperHelper(this);
    mViewModel = new ViewModelProvider(this).get(MediaScanViewModel.class);
    // The adapter is built now, but the pager gets it only in startKeepAliveService.
    mPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
    mMainController = MainDetailManager.getInstance();
    // The shared manager holds this activity until onDestroy calls release.
    mMainController.setActivity(this);
    handleIntent(getIntent());
    preloadAds();
    // The service starts only when notification-listener access is already granted.
    if (OptNotificationService.isListenerEnabled(this)) {
      startService(new Intent(this, OptNotificationService.class));
    }
    if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH_HOME, false)) {
      EventBuilder.of("enter_main_from_splash_home").send();
      // Posted sticky so that subscribers registered later still get index 270.
      EventBusHelper.postSticky(new IndexedValue<>(270));
    }
    // The notification switch counts as on when the preference was never written.
    if (PreferenceStore.open("cleaner_cache").getBooleanWithDefault("sp_key_settings_notification_switch", true)) {
      ForegroundNotifier.update();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    MainDetailManager.getInstance().release();
  }

  /** 处理退出广退App的事件 */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinishSelfEvent(FinishSelfEvent event) {
    finish();
  }

  /** 监听来自其他功能的完成操作 */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFunctionResult(PathHolder holder) {
    // Keeps dialogs from opening on an activity that is closing.
    if (isFinishing() || isDestroyed()) return;
    if (shouldShowPermissionGuide()) {
      PreferenceStore store = PreferenceStore.open("cleaner_cache");
      final long guideTime = store.getLong("sp_key_permission_guide_last_time");
      // Example: with guideTime at 1,000,000 and now at 11,800,000, the gap is 10,800,000 (3 h),
      // which is not over the limit, so FuncGuideDialog shows instead.
      if (System.currentTimeMillis() - guideTime > PERMISSION_GUIDE_INTERVAL_MS) {
        PermissionDialog.show(this);
        // Stored only when the permission dialog actually shows, which restarts the six-hour
        // window.
        store.putLongSync("sp_key_permission_guide_last_time", System.currentTimeMillis());
      } else {
        FuncGuideDialog.show(this, holder.path);
      }
    } else {
      FuncGuideDialog.show(this, holder.path);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onInteractionAdPreloadEvent(IndexedValue<?> event) {
    // Only index 267 triggers this. Other IndexedValue events, such as 270 and 271, are ignored
    // here.
    if (event.getIndex() == 267) showInteractionAd();
  }

  /** 预拉取Native广告 */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onNativeAdPreloadEvent(AdSlotConfig slot) {
    // Ignores null events and slots that have no scene.
    if (slot == null || slot.scene == null) return;
    // Passes slot.weight as the first size argument and 0 as the second.
    final AdParams adParams = new AdParams.Builder()
        .setAdSource(slot.scene.getAdSceneId())
        .setAdUnitId(slot.scene.getAdSceneDesc())
        .setSize(slot.weight, 0).build();
    // Uses the application context, so the preload does not hold this activity.
    AdManager.getInstance().preloadNativeAd(getApplicationContext(), adParams);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Intents delivered to the running instance get the same tab and action routing as the launch
    // intent.
    handleIntent(intent);
  }

  @Override
  public void startKeepAliveService() {
    // This WallpaperHost callback is what finally fills the pager and records that the main page
    // is shown.
    EventBuilder.of("show_main").send();
    // Setup is posted to the pager's queue, so the loading overlay hides only after the adapter
    // and tabs are attached.
    mViewPager.post(new Runnable() {
      @Override public void run() {
        // A limit of 4 keeps every page, up to four, alive on either side of the current one.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupViewPager(mViewPager);
        mflLoading.setVisibility(View.GONE);
      }
    });
    // postValue is safe to call off the main thread, and the plain Object only signals that
    // scanning is done.
    mViewModel.scanDone.postValue(new Object());
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          // Every page except home (index 0) can show an ad. A zero offset means the pager has
          // settled on the page: a swipe from 0 that ends on 1 calls showAd(1), while drag frames
          // between 1 and 2 have a non-zero offset and do nothing.
          boolean needAd = position == 2 || position == 3 || position == 1;
          if (needAd && positionOffset == 0 && pageSelectCallback != null) {
            pageSelectCallback.showAd(position);
          }
      }
      @Override
      public void onPageSelected(int position) {}
      @Override
      public void onPageScrollStateChanged(int state) {}
    });
    FirstShowTracker.getInstance().reportMainPage();
  }

  /**
   * 解析入口来源：选中首页Tab或交给 {@link MainFragment} 处理
   */
  private int handleIntent(Intent intent) {
    // Missing extra means false, so each new intent resets the flag.
    mDisablePaper = intent.getBooleanExtra(EXTRA_DISABLE_PAPER, false);
    mPaperHelper.tryShowWallpaperPermission(mDisablePaper);
    MainFragment fragment = null;
    // Checks every attached fragment, and the last MainFragment found wins.
    for (final Fragment fa : getSupportFragmentManager().getFragments()) {
      if (fa instanceof MainFragment) fragment = (MainFragment) fa;
    }
    // Tag 1 selects the home tab, and any other tag goes to MainFragment. Without an attached
    // MainFragment, the tag is posted sticky under index 271, for MainEntryFragment's sticky
    // subscriber once the pages are attached.
    final int tag = EntryIntentHelper.getEntryAction(intent);
    if (fragment != null) {
      if (tag == 1) {
        if (mViewPager != null) mViewPager.setCurrentItem(0);
      } else fragment.handleAction(tag);
    } else {
      // delay.
      EventBusHelper.postSticky(new IndexedValue<>(271, tag));
    }
    // Tags 1 through 5 all count as clicks on the resident notification, whether or not
    // MainFragment was found.
    if (tag == 1 || tag == 2 || tag == 3 || tag == 4 || tag == 5) {
      EventBuilder.of("resident_notification_click").send();
    }
    return tag;
  }

  @Override protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
    super.initAfterLayout(savedInstanceState);
    // Activation runs before registration.
    ActionManager.getInstance().activate();
    ActionManager.getInstance().register();
    // Created only after layout, so the scroll listener sees null before this point.
    pageSelectCallback = new InterstitialAdManager(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override public void showWallpaperPermissionGuide(final WallpaperCallback dialogInterface) {
    // The default image is used unless live wallpaper is supported and the SDK is 27 or 28, which
    // use the top variant.
    int res = R.drawable.img_wallpaper;
    if (PermissionUtils.isWallpaperSupported()) {
      final int sdk = Build.VERSION.SDK_INT;
      if (sdk == 28 || sdk == 27) {
        res = R.drawable.img_wallpaper_top;
      }
    }
    KeepLive.setLiveWallpaper(BaseApplication.getInstance(), res, dialogInterface);
  }

  @SuppressWarnings("ConstantConditions")
  private static class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * The fragments are built once in the constructor, and getItem returns those same instances.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(Activity context, @NonNull FragmentManager fm) {
      // Only the page on screen is resumed, and the others stay started.
      super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      // Index 0 is home and 1 is deep clean. Indexes 2 and 3 exist only when the flow-info switch
      // is on, so the count is 2 or 4.
      fragments.add(new MainFragment());
      fragments.add(new DeepCleanFragment());
      if(AdConfig.isFlowInfoSwitchOn()) {
        fragments.add(new KsWrapFragment());
        fragments.add(NewsPagerFragment.newInstance(true));
      }
    }

    @Override public int getCount() {
      return fragments.size();
    }

    @NonNull @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }
  }
}
