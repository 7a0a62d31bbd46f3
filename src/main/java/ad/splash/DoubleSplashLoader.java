/*
 * Drives two splash ads in one container. Both are requested at once: the first is shown through
 * AdManager and its events are relayed to the caller's sink, while the second is only cached when
 * it loads. When the first ad is dismissed and the loader is not paused, showSecondSplashIfAllowed
 * tries the cached second ad, and the caller hears that dismissal only if no second ad appears.
 * Whether the second ad may show depends on remote switches, install state and a show counter in
 * TimedCache that the second ad's onAdShown increments.
 */
package ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import app.activity.config.AdConfig;
import app.activity.config.SwitchConfig;
import app.sdk.internal.SdkInitState;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.splash.SplashAdWrap;
import com.to.adsdk.callback.AdEventSink;
import com.to.base.common.Logger;
import com.to.base.common.TimedCache;

public class DoubleSplashLoader {
  private static final String TAG = "DoubleSplashLoader";

  /**
   * Caller's sink, set by load before either request starts so relayed callbacks can reach it.
   */
  private AdEventSink listener;
  /**
   * True while the host is paused; it suppresses handling of the first ad's dismissal.
   */
  private boolean paused;


  /**
   * Second ad once loaded; it stays null if the ad never loads or no second request was made.
   */
  private SplashAdWrap secondSplashAd;
  /**
   * Once true, showSecondSplashIfAllowed returns false on every later call.
   */
  private boolean secondShowChecked = false;


  /**
   * 加载闪屏, 第二闪屏在后台自动进行
   */
  public void load(Activity activity, AdRequest firstAdInfo, AdRequest secondAdInfo, ViewGroup container, AdEventSink listener) {
    // Stored first because callbacks from both requests read this field.
    this.listener = listener;
    loadFirstSplash(activity, firstAdInfo, container);
    loadSecondSplash(activity, secondAdInfo, container);
  }

  private void loadFirstSplash(Activity activity, AdRequest adInfo, ViewGroup container) {
    AdEventSink listener = new AdEventSink() {
      @Override
      public void onAdRequest(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "onAdRequest", adRequest);
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdRequest(adRequest);
        }
      }

      @Override
      public void onAdLoaded(SplashAdWrap wraps, AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "onAdLoaded");
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdLoaded(wraps, adRequest);
        }
      }

      @Override
      public void onAdError(AdLoadError error, AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "onAdError");
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdError(error, adRequest);
        }
      }

      @Override
      public void onAdShown(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "onAdShown");
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdShown(adRequest);
        }
      }

      @Override
      public void onAdClicked(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "onAdClicked");
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdClicked(adRequest);
        }
      }

      @Override
      public void onAdDismissed(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "onAdDismissed", paused);
        // A dismissal while paused is dropped: no second ad and no caller notice. The host relies
        // on its own pending goNext when it resumes.
        if (paused) {
          return;
        }
        boolean showResult = showSecondSplashIfAllowed(activity, container);
        Logger.debug("ToSdk", TAG, "loadFirstSplash", "checkShowSecondSplash", showResult);
        // When the second ad is shown, the caller instead learns of the end through that ad's own
        // dismissal.
        if (!showResult && DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdDismissed(adRequest);
        }
      }
    };
    AdManager.getInstance().showBannerAd(activity, adInfo, container, listener);
  }

  private void loadSecondSplash(final Activity activity, AdRequest adInfo, final ViewGroup container) {
    // With no second request the first ad works alone, and secondSplashAd stays null, so later
    // show attempts return false.
    if (adInfo == null) {
      Logger.debug("ToSdk", TAG, "loadSecondSplash", "adInfo = null", "关闭第二闪屏");
      return;
    }
    // Checked before requesting so a disallowed ad is never fetched; it is checked again at show
    // time because the counter may have changed meanwhile.
    if (!isSecondSplashAllowed()) {
      return;
    }
    AdEventSink listener = new AdEventSink() {
      @Override
      public void onAdRequest(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdRequest", adRequest);
      }

      @Override
      public void onAdClicked(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdClicked(adRequest);
        }
      }

      @Override
      public void onAdError(AdLoadError error, AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdError");
        // An error before the second ad loaded is ignored and the first ad's flow continues. After
        // loading, an error is passed to the caller as a dismissal so the host moves on.
        if (secondSplashAd == null) {
          return;
        }
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdDismissed(adRequest);
        }
      }

      @Override
      public void onAdLoaded(SplashAdWrap wraps, AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdLoaded");
        // Only cached here; showing waits for the first ad to end.
        secondSplashAd = wraps;
      }

      @Override
      public void onAdShown(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdShown");
        // Increments the show counter. For example, with a limit of 2 and a stored value of 1,
        // this writes 2, and the next isSecondSplashAllowed returns false.
        TimedCache.putTimed("sp_key_double_splash_show_times", TimedCache
         .getTimedInt("sp_key_double_splash_show_times", 0) + 1);
      }

      @Override
      public void onAdDismissed(AdTraceInfo adRequest) {
        Logger.debug("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
        if (DoubleSplashLoader.this.listener != null) {
          DoubleSplashLoader.this.listener.onAdDismissed(adRequest);
        }

      }
    };
    AdManager.getInstance().showBannerAd(activity, adInfo, container, listener);
  }

  private boolean isSecondSplashAllowed() {
    if (!AdConfig.isDoubleSplashEnabled()) {
      Logger.debug("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
      return false;
    }
    SwitchConfig splashSwitch = AdConfig.getDoubleSplashConfig();
    if (splashSwitch == null) {
      Logger.debug("ToSdk", TAG,"双开屏配置为空, 不展示");
      return false;
    }

    //开关是否展示
    boolean isShow = SdkInitState.isNewInstall() ? splashSwitch.enabled : splashSwitch.visible;
    if (!isShow) {
      Logger.debug("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
      return false;
    }
    //判断是否超过次数
    int count = splashSwitch.count;
    // A count of 0 or less means no limit. With count 3, the second ad is blocked once the stored
    // value reaches 3.
    if (count > 0 && TimedCache.getTimedInt("sp_key_double_splash_show_times", 0) >= count) {
      Logger.debug("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", count);
      return false;
    }
    return true;
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  /**
   * @return true 表示已展示第二闪屏
   */
  public boolean showSecondSplashIfAllowed(Activity activity, ViewGroup adContainer) {
    Logger.debug("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond", secondShowChecked);
    // Both callers share this guard: the first ad's dismissal and the host's goNext.
    if (secondShowChecked) { //避免重复检查
      return false;
    }
    secondShowChecked = true;
    if (isSecondSplashAllowed() && secondSplashAd != null) {
      // Clears the first ad's views so the second ad takes the whole container.
      adContainer.removeAllViews();
      secondSplashAd.show(activity, adContainer);
      Logger.debug("ToSdk", TAG, "checkShowSecondSplash", "show", true);
      return true;
    }
    return false;
  }
}
