/*
 * Runs a phone-cooling screen in several stages. First it plays a scan animation while
 * AppListViewModel loads the user's apps. When both the animation has ended and the list has
 * arrived, it shows a header chosen by temperature and a scan-result fragment. When the view
 * model's resultCode emits, a second Lottie animation plays, and then either a stored interstitial
 * handle is shown or the result container is replaced with a CommonCleanResultFragment. The flags
 * animationDone and dataLoaded gate the header, and resultShown limits the clean result to one
 * appearance and makes finish() launch NFActivity. An interstitial is requested during setup, and
 * its callbacks write adReady and adHandle, which showAdOrResult reads.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.lanlevio.cleaner.function.viewmodel.AppListViewModel;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.guide.SGM;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.TemperatureUtils;

import action.channel.ActionManager;
import app.activity.config.AdConfigHolder;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.interstitial.InterstitialAd;

public class CoolingActivity extends BaseActivity
{
    /**
     * The start methods write this intent extra and setupPage reads it with a default of false, so
     * a launch that omits it runs in manual mode.
     */
    private static final String INTENT_KEY_AUTO_OPT = "intent_key_auto_opt";

    /**
     * This is the scene sent in the AdSlotConfig that postBannerEvent posts. It stays
     * NATIVE_INTERNAL whatever the source, unlike the scene showCleanResult picks.
     */
    private static final AdScene sceneInternal = AdScene.NATIVE_INTERNAL;

    /**
     * Read from the launching intent in setupPage. It chooses the ad scenes and is forwarded to
     * SGM and NFActivity.
     */
    private int fromSource;

    /**
     * onBannerLoaded sets this to true. Once it is true, showAdOrResult skips adHandle and goes
     * straight to the clean result.
     */
    private boolean adReady;
    /**
     * Stays null until onBannerFailed stores the handle it receives.
     */
    private InterstitialAd adHandle;

    CommonHeaderView toolBar;
    ViewGroup resultHeadLayout;
    TextView titleText;
    TextView subtitleText;
    TextView cancelText;
    ImageView headIcon;
    LottieAnimationView coolingAnimation;
    LottieAnimationView scanAnimation;

    private AppListViewModel viewModel;

    /**
     * Set by showCleanResult so the result fragment is added once. finish() and onBannerFailed
     * read it to tell whether the result stage has been reached.
     */
    private boolean resultShown;

    /**
     * Kept so removeScanResultFragment can remove exactly the instance that was added.
     */
    private CoolingScanResultFragment scanResultFragment;
    /**
     * Set at the end of the scan animation. Together with dataLoaded it must be true before
     * showCoolingResult does anything, and the two can arrive in either order.
     */
    private boolean animationDone = false;
    private boolean dataLoaded = false;
    /**
     * When true, back presses are ignored and the scan fragment receives true as
     * args_auto_cooling.
     */
    private boolean autoOpt = false;

    /**
     * Uses the OUTSIDE interaction scene for extended sources and the INTERNAL one otherwise. The
     * scene description becomes the unit id and the scene id becomes the source.
     */
    private void loadAd()
    {
        String s;
        String j;
        AdParams adParams;
        if (SplashSource.isExtendedSource(fromSource))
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
                // Reports to SGM, then sets adReady, so a later showAdOrResult shows the result
                // directly instead of a handle.
                SGM.onShowAd(fromSource);
                ActionManager.getInstance().purchase();

                adReady = true;
            }

            @Override
            public void onBannerReplaced(AdLoadError error, AdTraceInfo paramAdTraceInfo)
            {

            }

            @Override
            public void onBannerFailed(InterstitialAd handle, AdTraceInfo baseAdTraceInfo, boolean result)
            {
                // If the result stage is already reached, showAdOrResult runs again. With adReady
                // false this shows the new handle; otherwise showCleanResult returns at once
                // because resultShown is already set.
                adHandle = handle;

                if (resultShown)
                {
                    showAdOrResult();
                }
            }

            @Override
            public void onBannerImpression(AdTraceInfo paramAdTraceInfo)
            {
                super.onBannerImpression(paramAdTraceInfo);
                // The impression leads to the clean result. The resultShown guard keeps this from
                // adding a second fragment.
                showCleanResult();
            }
        });
    }

    /**
     * Called from both the scan animation end and every app-list emission. Whichever of the two
     * arrives second shows the header, and each later emission sets the subtitle again and repeats
     * the fade.
     */
    private void showCoolingResult()
    {
        if (dataLoaded && animationDone)
        {
            // 按温度区间显示
            final float temperature = getTemperature();
            // Example thresholds: 28 gives subtitle1, 35 (also the fallback when the reading
            // fails) gives subtitle2, and 40 or more gives subtitle3.
            int tempRes;
            if (temperature < 30)
            {
                tempRes = R.string.cooling_scan_result_subtitle1;
            }
            else if (temperature < 40)
            {
                tempRes = R.string.cooling_scan_result_subtitle2;
            }
            else
            {
                tempRes = R.string.cooling_scan_result_subtitle3;
            }
            subtitleText.setText(tempRes);

            // 展示标头
            resultHeadLayout.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 first so the header fades in over 300 ms instead of appearing
            // fully opaque.
            resultHeadLayout.setAlpha(0f);
            resultHeadLayout.animate().alpha(1f).setDuration(300);
        }
    }

    @Override
    public void finish()
    {
        if (resultShown)
        {
            // Runs only after the clean result has been shown. A user who leaves during the scan
            // skips NFActivity.
            NFActivity.startForResult(this, fromSource);
        }

        super.finish();

        // Posted on the default EventBus after super.finish(), with the cooling entry key.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder("key_main_entry_cooling"));
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored while coolingAnimation.isAnimating() returns true, and always in auto mode.
        if (coolingAnimation != null && coolingAnimation.isAnimating())
        {
            return;
        }

        if (autoOpt)
        {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();
        setupPage();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_cooling;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which need it to start an
     * activity. No source is written, so setupPage gets whatever getSplashFrom returns when the
     * extra is absent.
     */
    public static void start(Context context, boolean autoOpt)
    {
        Intent intent = new Intent(context, CoolingActivity.class);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_KEY_AUTO_OPT, autoOpt);
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, boolean autoOpt, @SplashSource.FromSourceValue int source)
    {
        Intent intent = new Intent(context, CoolingActivity.class);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashSource.putSplashFrom(intent, source);
        intent.putExtra(INTENT_KEY_AUTO_OPT, autoOpt);
        context.startActivity(intent);
    }

    /**
     * Always starts in auto mode. No new-task flag is added because the caller is an Activity.
     */
    public static void startAutoCooling(Activity activity, int source)
    {
        Intent intent = new Intent(activity, CoolingActivity.class);
        intent.putExtra(INTENT_KEY_AUTO_OPT, true);
        SplashSource.putSplashFrom(intent, source);
        activity.startActivity(intent);
    }

    /**
     * Returns early after the first call. The native scene follows the source.
     * commitAllowingStateLoss lets the transaction run even after the state has been saved, which
     * matters when an ad callback triggers this.
     */
    public void showCleanResult()
    {
        if (resultShown)
        {
            return;
        }
        resultShown = true;

        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.cooling_result_title)),
                getString(R.string.cooling_result_subtitle),
                SplashSource.isExtendedSource(fromSource) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
                3
        );
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    private void initViews()
    {
        toolBar = findViewById(R.id.tool_bar);
        headIcon = findViewById(R.id.iv_head);
        resultHeadLayout = findViewById(R.id.lay_scan_result_head);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        scanAnimation = findViewById(R.id.lottie_cooling_scan);
        coolingAnimation = findViewById(R.id.lottie_cooling);
        cancelText = findViewById(R.id.tv_cancel);
        // Sends the close-click event before finishing.
        cancelText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBuilder.of("click_close_from_phone_cool_detail").send();
                finish();
            }
        });
    }

    /**
     * The intent is read first because loadAd and SGM depend on fromSource. The view model must
     * exist before startCoolingAnimation, which calls loadUserApps on it.
     */
    private void setupPage()
    {
        autoOpt = getIntent().getBooleanExtra(INTENT_KEY_AUTO_OPT, false);
        fromSource = SplashSource.getSplashFrom(getIntent());

        com.lib.common.utils.StatusBarUtils.adjustHeader(this, toolBar);

        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener()
        {
            @Override
            public void onLeftIconClick(View v)
            {
                finish();
            }
        });

        loadAd();

        postBannerEvent();

        viewModel = ViewModelProviders.of(this).get(AppListViewModel.class);

        // Each emission marks the data as loaded, tries to show the header, and adds the scan
        // result fragment unless one is already shown.
        viewModel.appList.observe(this, appWrappers -> {


            dataLoaded = true;
            showCoolingResult();

            addScanResultFragment();
        });
        // Any emitted value starts the cooling stage; the integer itself is ignored.
        viewModel.resultCode.observe(this, integer -> {
            // 点击立即降温
            EventBuilder.of("click_phone_cool_btn").send();

            PageTracker.trackElementClick(AppSaPage.COOLING_DETAIL, "点击立即降温");

            playFinishAnimation();

            org.greenrobot.eventbus.EventBus.getDefault().post(new StatEvent("key_main_entry_cooling", 0L, true));
        });

        startCoolingAnimation();

        // 显示降温详情页
        EventBuilder.of("show_phone_cool_detail").send();

        SGM.onShowPage(fromSource);

        // The cancel text appears only for extended sources when tertiary ads are enabled.
        // INVISIBLE rather than GONE keeps its layout space.
        if (SplashSource.isExtendedSource(fromSource) && AdConfigHolder.isTertiaryEnabled())
        {
            cancelText.setVisibility(View.VISIBLE);
        }
        else
        {
            cancelText.setVisibility(View.INVISIBLE);
        }

        if (SplashSource.isFromFunctionGuide(getIntent()))
        {
            FunctionGuideHelper.reportDetailShown("key_main_entry_cooling");
        }

        PageTracker.trackPageExposure(AppSaPage.COOLING_DETAIL);
    }

    /**
     * A reading of zero or below counts as a failure and becomes 35, which falls in the middle
     * subtitle range.
     */
    private float getTemperature()
    {
        float temperature = TemperatureUtils.readTemperature();
        if (temperature <= 0f)
        {
            temperature = 35f;
        }
        return temperature;
    }

    /**
     * Loading starts before the animation plays, so the data request and the animation run in
     * parallel.
     */
    private void startCoolingAnimation()
    {
        // 加载应用列表
        viewModel.loadUserApps();

        // 播放开始动画
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Fades the scan animation out, then marks it done so the header can appear once
                // the data has also arrived.
                scanAnimation.animate().alpha(0f).setDuration(300);
                animationDone = true;
                showCoolingResult();
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * Returns if fl_scan_result already holds a fragment, so repeated list emissions add only one.
     */
    private void addScanResultFragment()
    {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_scan_result) != null)
        {
            return;
        }
        scanResultFragment = new CoolingScanResultFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("args_auto_cooling", autoOpt);
        scanResultFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_scan_result, scanResultFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the stored instance only while it is attached. A null instance or one never
     * committed is ignored.
     */
    private void removeScanResultFragment()
    {
        if (scanResultFragment != null && scanResultFragment.isAdded())
        {
            getSupportFragmentManager().beginTransaction().remove(scanResultFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Called when the cooling animation ends and from onBannerFailed. It shows the interstitial
     * only when a handle is stored and adReady is false. For example, if onBannerLoaded has run,
     * adReady is true and the result appears directly.
     */
    public synchronized void showAdOrResult()
    {
        if (adHandle != null && !adReady)
        {
            adHandle.show(this);
        }
        else
        {
            showCleanResult();
        }
    }

    /**
     * Hides the cancel text, the scan header, the icon and the scan fragment, then plays the
     * cooling animation. While it runs, onBackPressed ignores back.
     */
    public void playFinishAnimation()
    {
        cancelText.setVisibility(View.INVISIBLE);

        // If scanAnimation.isAnimating() is still true, cancelAnimation() is called on it before the scan
        // content is cleared.
        if (scanAnimation != null && scanAnimation.isAnimating())
        {
            scanAnimation.cancelAnimation();
        }

        headIcon.setVisibility(View.GONE);
        resultHeadLayout.setVisibility(View.GONE);
        removeScanResultFragment();

        coolingAnimation.setVisibility(View.VISIBLE);
        coolingAnimation.addAnimatorListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Hides the animation before handing off, so it doesn't sit beneath the
                // interstitial or the result.
                coolingAnimation.setVisibility(View.INVISIBLE);

                showAdOrResult();
            }
        });
        coolingAnimation.playAnimation();
    }

    private void postBannerEvent()
    {
        // The width is the screen width minus dpToPxRounded(32).
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdSlotConfig(sceneInternal, com.lib.common.utils.ScreenUtils.screenWidth - com.lib.common.utils.ScreenUtils.dpToPxRounded(32.0F)));
    }

}
