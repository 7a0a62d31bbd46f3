package accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickListener;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.guide.SGM;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ClickThrottle;
import com.to.base.common.Logger;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.NoInternalSplashAd;

import app.activity.config.AdConfigHolder;
import app.activity.config.AdStrategyConfig;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;

import java.util.Random;

import popup.BatteryResultActivity;
import popup.BoostResultActivity;
import popup.CleanResultActivity;
import popup.CoolDownActivity;
import popup.JunkResultActivity;
import popup.NotificationCleanActivity;
import popup.PhoneCoolingActivity;
import popup.SpeedResultActivity;
import popup.VirusScanActivity;
import popup.WifiResultActivity;

public class PowerConnectedActivity extends BaseActivity implements View.OnTouchListener, NoInternalSplashAd, View.OnClickListener {

    private static final Class[] activityClasses = {
            CleanResultActivity.class,
            BoostResultActivity.class,
            JunkResultActivity.class,
            CoolDownActivity.class,
            NotificationCleanActivity.class,
            BatteryResultActivity.class,
            SpeedResultActivity.class,
            VirusScanActivity.class,
            WifiResultActivity.class,
            PhoneCoolingActivity.class,
    };
    TextView batteryLevelText;
    TextView speedupTitle;
    TextView speedupSubtitle;
    TextView speedupButton;
    FrameLayout adLayout;
    TextView rechargingDesc;
    LottieAnimationView ballAnimation;
    LottieAnimationView speedupBall;
    TextView fullTipsText;
    FrameLayout fullAdLayout;
    FrameLayout slideLayout;
    ConstraintLayout rootLayout;
    private float batteryFraction;
    private BatteryReceiver batteryReceiver;
    private double batteryCapacity;
    private int scale;
    private int level;
    private int chargeRate;
    private float lastRawX;
    private float downX;
    private NativeAd nativeAd;
    private NativeAd internalAd;

    private void initPage() {
        SGM.onShowPage(9);
        slideLayout.setOnTouchListener(this);
        batteryCapacity = readBatteryCapacity();
        registerBatteryReceiver();
        loadNativeExternalAd();
        loadNativeInternalAd();

        PageTracker.trackPageExposure(AppSaPage.EX_POWER_CONNECT);
    }

    // Reads the battery capacity (mAh) through the hidden PowerProfile class; falls back to 3000.
    private double readBatteryCapacity() {
        double capacity = 0d;
        try {
            // PowerProfile is reached by reflection because it is a hidden platform class. Any
            // failure to find, build or call it ends in the 3000 fallback below.
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(this);
            // The reflected method is expected to return a double; the cast unboxes that result,
            // and any other return type falls into the catch.
            capacity = (double)
                    Class.forName("com.android.internal.os.PowerProfile")
                            .getMethod("getBatteryCapacity")
                            .invoke(powerProfile);
            Logger.debug("pkkk","batteryCapacity = " + capacity);
            return capacity;
        } catch (Exception e) {
            Logger.debug("pkkk","get batteryCapacity mAh error: " + capacity);
        }
        return 3000d;
    }

    private void registerBatteryReceiver() {
        // The null check keeps a second call from registering the same receiver twice.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();

            IntentFilter filter = new IntentFilter();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
            // right after registration without waiting for a change.
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Screen-off and unplug are registered so the receiver can close the page on either
            // one.
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(batteryReceiver, filter);
        }
    }

    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_connected;
    }

    private static Class<? extends Activity> randomActivityClass() {
        // Picks one of the ten result pages with equal odds; a new Random is made on each call.
        return activityClasses[new Random().nextInt(activityClasses.length)];
    }

    private void loadNativeExternalAd() {
        AdParams adParams = new AdParams.Builder()
                .setAdSource(AdScene.NATIVE_EXTERNAL.getAdSceneId())
                .setAdUnitId(AdScene.NATIVE_EXTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(24.0F)), 0)
                .setAdType(7)
                .build();
        AdManager.getInstance().loadNativeAd(this, adParams, new AdClickListener(AdScene.NATIVE_INTERNAL) {

            @Override
            public void onAdRendered(View adView) {
                super.onAdRendered(adView);

                // The null check guards against the ad arriving before views are bound or after
                // they are gone.
                if (adLayout != null) {
                    adLayout.removeAllViews();
                    adLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adLayout.setVisibility(View.VISIBLE);
                }

                SGM.onShowAd(9);
            }

            @Override
            public void onAdError(AdLoadError error) {
            }

            @Override
            public void onAdBound(NativeAd ad, AdTraceInfo info, boolean isCache) {
                nativeAd = ad;
                // Showing the loaded ad leads to onAdRendered, which puts its view into adLayout.
                nativeAd.show(PowerConnectedActivity.this);
            }

            @Override
            public void onAdClicked(View adView) {
            }
        });
    }

    // Estimates the remaining charging time in minutes and shows it.
    private void updateTipsText() {
        // Estimate is capacity × missing fraction ÷ charge rate, in minutes. Example: 3000 mAh at
        // 50% on AC (3000) gives 30 minutes; on USB (1500) it gives 60.
        int minutes = (int) ((batteryCapacity * (1 - batteryFraction)) / chargeRate * 60);
        // A non-null tag means the speed-up animation has finished; the estimate then drops by 10%
        // above 10 minutes (60 becomes 54) and the text turns yellow.
        if (speedupBall.getTag() != null) {
            if (minutes > 10) {
                minutes = (int) (minutes * 0.9f);
            }
            fullTipsText.setTextColor(0xFFF8FF00);
        }
        // A full battery shows the full tip whatever the estimate says.
        if (level == scale) {
            fullTipsText.setText(R.string.recharging_full_tips);
        } else if (minutes == 0) {
            // An estimate under one minute is still shown as one minute.
            fullTipsText.setText(getString(R.string.recharging_full_tips1, 1));
        } else if (minutes < 60) {
            fullTipsText.setText(getString(R.string.recharging_full_tips1, minutes));
        } else if (minutes == 60) {
            fullTipsText.setText(getString(R.string.recharging_full_tips3, 1));
        } else if (minutes < 120) {
            minutes -= 60;
            fullTipsText.setText(getString(R.string.recharging_full_tips2, 1, minutes));
        } else if (minutes == 120) {
            fullTipsText.setText(getString(R.string.recharging_full_tips3, 2));
        } else if (minutes < 180) {
            minutes -= 120;
            fullTipsText.setText(getString(R.string.recharging_full_tips2, 2, minutes));
        } else {
            fullTipsText.setText(getString(R.string.recharging_full_tips3, 3));
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.root);
        batteryLevelText = findViewById(R.id.tv_battery_level);
        adLayout = findViewById(R.id.ad_layout);
        rechargingDesc = findViewById(R.id.tv_recharging_desc);
        speedupButton = findViewById(R.id.btn_speedup);
        ballAnimation = findViewById(R.id.lottie_recharging_ball);
        speedupBall = findViewById(R.id.lottie_recharging_speedup);
        slideLayout = findViewById(R.id.fl_slide);
        fullTipsText = findViewById(R.id.tv_full_tips);
        speedupTitle = findViewById(R.id.tv_speedup_title);
        speedupSubtitle = findViewById(R.id.tv_speedup_subtitle);
        fullAdLayout = findViewById(R.id.fl_full_ad_layout);

        // Both views use this activity as click handler, but onClick only acts on the speed-up
        // button; a tap on the ball is only reported to tracking.
        findViewById(R.id.btn_speedup).setOnClickListener(this);
        findViewById(R.id.lottie_recharging_speedup).setOnClickListener(this);
    }

    private void loadNativeInternalAd() {
        AdParams adParams = new AdParams.Builder()
                .setAdSource(AdScene.NATIVE_EXTERNAL2.getAdSceneId())
                .setAdUnitId(AdScene.NATIVE_EXTERNAL2.getAdSceneDesc())
                .setAdType(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAppStyle))
                .build();
        AdManager.getInstance().loadNativeAd(this, adParams, new AdClickListener(AdScene.NATIVE_INTERNAL) {

            @Override
            public void onAdRendered(View adView) {
                super.onAdRendered(adView);
                // The close button is moved down by the status bar height so it is not covered
                // when the ad fills the screen.
                View closeButton = adView.findViewById(R.id.btn_dislike);
                if (closeButton != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                    params.topMargin = ScreenUtils.getStatusBarHeight(PowerConnectedActivity.this);
                    closeButton.setLayoutParams(params);
                }

                fullAdLayout.removeAllViews();
                fullAdLayout.addView(adView);
            }

            @Override
            public void onAdError(AdLoadError error) {
                // On failure the full-screen layout is hidden only if the speed-up had already
                // made it visible.
                if (fullAdLayout != null && fullAdLayout.getVisibility() == View.VISIBLE) {
                    fullAdLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdBound(NativeAd ad, AdTraceInfo info, boolean isCache) {
                internalAd = ad;
                internalAd.show(PowerConnectedActivity.this);
            }

            @Override
            public void onAdClicked(View adView) {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                fullAdLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes this page; it only hides the full-screen ad layout. The page closes by
        // swipe, unplug or screen-off.
        if (fullAdLayout.getVisibility() == View.VISIBLE) {
            fullAdLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setShowWhenLocked and setTurnScreenOn exist from API 27; older versions need the window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // The lock-screen settings are applied before super.onCreate so they are in place before
        // the window is shown.
        super.onCreate(savedInstanceState);
        bindViews();
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBatteryReceiver();
        // Only ads that have loaded are destroyed; the same rule holds in onPause and onResume.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        if (internalAd != null) {
            internalAd.onDestroy();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A throttled click is still reported to tracking before it is dropped.
        if (!ClickThrottle.getInstance().isClickAllowed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_speedup) {
            startSpeedupAnimation();
            SGM.onClickPopup(9, 1);

            PageTracker.trackElementClick(AppSaPage.EX_POWER_CONNECT, "点击加速");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startSpeedupAnimation() {
        // A new listener is added on each call. The button is hidden when the animation ends, so
        // in normal use the speed-up runs once.
        speedupBall.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ballAnimation.cancelAnimation();
                ballAnimation.setImageAssetsFolder("lottie/recharging_speedup_ball/images");
                ballAnimation.setAnimation("lottie/recharging_speedup_ball/data" + ".json");
                ballAnimation.playAnimation();
                rechargingDesc.setVisibility(View.INVISIBLE);
                speedupButton.setVisibility(View.INVISIBLE);
                speedupTitle.setVisibility(View.VISIBLE);
                speedupSubtitle.setVisibility(View.VISIBLE);
                // The tag is set before updateTipsText so the shortened estimate is used right
                // away.
                speedupBall.setTag(1);
                updateTipsText();
                speedupBall.setVisibility(View.INVISIBLE);
                // The full-screen ad layout is shown only after the speed-up ends.
                fullAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        speedupBall.setVisibility(View.VISIBLE);
        speedupBall.playAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        if (internalAd != null) {
            internalAd.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        if (internalAd != null) {
            internalAd.onResume();
        }
    }

    // Swiping the slide area to the right fades the page out; past a third of the screen it closes.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the slide area is consumed, since the method always returns true.
        if (v == slideLayout) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    lastRawX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - lastRawX;
                    lastRawX = event.getRawX();
                    // Only a drag to the right of the down point moves the page; leftward moves
                    // are ignored.
                    if (lastRawX <= downX) {
                        break;
                    }
                    rootLayout.setTranslationX(rootLayout.getTranslationX() + dx);
                    // Alpha fades with drag distance. Example: a 540px drag on a 1080px screen
                    // gives alpha 0.5.
                    float ratio = (lastRawX - downX) / ScreenUtils.screenWidth;
                    rootLayout.setAlpha(1 - ratio);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Release past a third of the screen width (360px on 1080) closes the page; a
                    // shorter drag snaps it back fully opaque.
                    if ((lastRawX - downX) > ScreenUtils.screenWidth / 3) {
                        finish();
                    } else {
                        rootLayout.setTranslationX(0);
                        rootLayout.setAlpha(1);
                    }
                    break;
                }
            }
        }
        return true;
    }

    public static void triggerPopup(Context context) {
        boolean isEnabled = AdConfigHolder.isEnabled();
        AdStrategyConfig.SlotConfig config = AdConfigHolder.getBannerSlot();
        // A missing slot config is reported as an event and no popup is shown.
        if (config == null) {
            EventBuilder.of("trigger_popup_config_null")
                    .addParam("from", String.valueOf(9))
                    .send();
            return;
        }
        // Both the global switch and the slot switch must be on.
        if (isEnabled && config.enabled) {
            Intent intent = new Intent(context, randomActivityClass());
            // NEW_TASK lets a non-Activity context start the page; CLEAR_TASK clears that task
            // first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                // If the one-shot PendingIntent was canceled, the intent is started directly
                // instead.
                context.startActivity(intent);
            }
            SGM.onTriggerPopup(9);
        }
    }

    private void handleBatteryIntent(Intent intent) {
        int level = intent.getExtras().getInt("level");
        int scale = intent.getExtras().getInt("scale");
        // A missing plugged extra is counted as AC, which gives the faster 3000 charge rate.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        Logger.debug("pkkk", level, scale, plugged);
        // Integer percent of scale. Example: level 90 at scale 200 gives 45.
        int batteryLevel = level * 100 / scale;
        this.level = level;
        this.scale = scale;
        this.chargeRate = plugged == BatteryManager.BATTERY_PLUGGED_AC ? 3000 : 1500;
        this.batteryFraction = (float) level / (float) scale;
        batteryLevelText.setText(String.valueOf(batteryLevel));
        updateTipsText();
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    handleBatteryIntent(intent);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                // Unplugging or turning the screen off closes the page.
                case Intent.ACTION_POWER_DISCONNECTED:
                    finish();
                    break;
            }
        }
    }
}
