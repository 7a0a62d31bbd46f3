/*
 * Full-screen splash activity that requests ads through DoubleSplashLoader on its first resume,
 * shows the first ad as soon as it loads, and finishes when the ad flow ends or the timeout passes
 * with no ad shown. The activity is its own AdEventSink: dismissals and errors lead to goNext,
 * which can hand the screen to a second ad before finishing. A WeakHandler delivers the timeout
 * and error messages to handleMsg. A paused flag defers goNext until onResume. Subclasses supply
 * position ids, descriptions and whether SplashSettings styling applies.
 */
package ad.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.to.adsdk.AdRequest;
import com.to.adsdk.splash.SplashAdWrap;
import com.to.adsdk.callback.AdEventSink;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.common.WeakHandler;
import com.to.tosdk.NoInternalSplashAd;
import com.to.tosdk.R;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import app.activity.config.AdConfig;

public abstract class InternalSplashActivity extends BaseSplashActivity implements
        WeakHandler.MessageCallback, AdEventSink, NoInternalSplashAd {

  private static final String TAG = "InternalSplashAdActivity";

  private static final int MSG_GO_NEXT = 0x01;
  //闪屏超时
  private static final int MSG_TIME_OUT = 0x03;

  private ImageView startImage;
  private ToSplashProgressBar progressBar;
  private ToSplashContainerLayout splashContainer;

  private final WeakHandler mHandler = new WeakHandler(this);

  /**
   * Set once an ad is shown; it stops the timeout from finishing the activity and feeds isAdShown.
   */
  public boolean requested;
  /**
   * Set on click so that the next onResume moves on through goNext.
   */
  public boolean clicked = false;

  //执行跳转但是activity不在前台，等待再次启动之后再执行跳转
  private boolean goNextPending = false;
  private boolean paused = false;

  private static final int DEFAULT_TIMEOUT_MS = 7000;
  private DoubleSplashLoader splashLoader;
  /**
   * Ensures ads are requested only once, however many times the activity resumes.
   */
  private boolean loadStarted;

  /**
   * Cached timeout; 0 means it has not been computed yet.
   */
  private int timeoutMs;
  protected abstract String getPosId();

  protected abstract String getSecondPosId();

  protected abstract String getSecondAdExtra();

  protected abstract boolean isSplashStyleEnabled();

  protected abstract String getDescription();

  private int getTimeoutMs() {
    if (timeoutMs == 0) {

      // A configured 0 falls back to 7000 ms. The value is cached, so later config changes do not
      // affect this instance.
      timeoutMs = AdConfig.getSplashTimeoutMillis() != 0 ? AdConfig.getSplashTimeoutMillis() : DEFAULT_TIMEOUT_MS;
    }
    return timeoutMs;
  }

  private void requestSplashAd() {
    Logger.debug(TAG, "loadSplashAd");
    AdRequest splash1ReqInfo = new AdRequest.AdRequestBuilder("10")
            .setRequestId(getPosId())
            .setAdMode(ScreenUtils.screenWidth)
            .setPriority(ScreenUtils.screenHeight)
            .setSlotId(getDescription())
            .build();
    // A null or empty second id yields no second request. The second request passes seven eighths
    // of the screen height where the first passes the full height, e.g. 1920 becomes 1680.
    AdRequest splash2ReqInfo = TextUtils.isEmpty(getSecondPosId()) ? null : new AdRequest.AdRequestBuilder("10")
            .setRequestId(getSecondPosId())
            .setAdMode(ScreenUtils.screenWidth)
            .setPriority(ScreenUtils.screenHeight * 7 / 8)
            .setSlotId(getSecondAdExtra())
            .build();

    splashLoader = new DoubleSplashLoader();
    splashLoader.load(this, splash1ReqInfo, splash2ReqInfo, splashContainer, this);
  }

  private void bindViews() {
    startImage = findViewById(R.id.iv_start_page_img);
    progressBar = findViewById(R.id.progress_bar);
    splashContainer = findViewById(R.id.splash_container);

    // Each styling step needs a nonzero resource and the subclass's opt-in.
    if (SplashSettings.backgroundRes != 0 && isSplashStyleEnabled()) {
      startImage.setBackgroundResource(SplashSettings.backgroundRes);
      startImage.setVisibility(View.VISIBLE);
    }
    if (SplashSettings.progressDrawableRes != 0 && isSplashStyleEnabled()) {
      progressBar.setProgressDrawable(ContextCompat.getDrawable(this, SplashSettings.progressDrawableRes));
      // The countdown runs as long as the timeout, so the bar ends when the timeout fires.
      progressBar.startCountdown(getTimeoutMs());
    }
  }


  @Override
  public void onAdClicked(AdTraceInfo adRequest) {
    clicked = true;
  }

  @Override
  public void handleMsg(Message msg) {
    switch (msg.what) {
      case MSG_GO_NEXT:
        Logger.debug(TAG, "MSG_GO_NEXT", "goNext");
        goNext();
        break;
      case MSG_TIME_OUT:
        // The timeout moves on only if no ad was shown; once one is shown, the flow ends through
        // its dismissal.
        if (!requested) {
          Logger.debug(TAG, "MSG_TIME_OUT", "goNext");
          goNext();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onAdShown(AdTraceInfo adRequest) {
    requested = true;
    // The start image is hidden only after the progress bar reports that it finished.
    progressBar.setFinished(new ToSplashProgressBar.OnFinishedListener() {
      @Override
      public void onFinished() {
        startImage.setVisibility(View.INVISIBLE);
      }
    });
  }

  @Override
  protected boolean isAdShown() {
    return requested;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug(TAG, "onCreate");
    // Window features must be requested before setContentView, hence this order.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.to_activity_base_inter_splash);
    bindViews();
    // The timeout is armed here, before the ad request that starts in onResume.
    Message msg = new Message();
    msg.what = MSG_TIME_OUT;
    mHandler.sendMessageDelayed(msg, getTimeoutMs());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Home and Back are consumed so the key does not leave the splash.
      case KeyEvent.KEYCODE_HOME:
        return true;
      case KeyEvent.KEYCODE_BACK:
        return true;
      default:
        break;
    }
    return super.onKeyDown(keyCode, event);
  }


  @Override
  protected void onPause() {
    super.onPause();
    // Pausing both this activity and the loader keeps dismissals from moving on while the screen
    // is hidden.
    paused = true;
    Logger.debug(TAG, "onPause");
    if (splashLoader != null) {
      splashLoader.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    Logger.debug(TAG, "onResume");
    if (splashLoader != null) {
      splashLoader.resume();
    }

    // The ad request starts on the first resume rather than in onCreate.
    if (!loadStarted) {
      loadStarted = true;
      requestSplashAd();
    }

    // Completes a goNext deferred while paused, or moves on after a click.
    if (goNextPending || clicked) {
      goNext();
    }
  }

  protected void goNext() {
    Logger.debug(TAG, "goNext", "mIsOnStopped", paused);
    if (paused) {
      // Remembered so that onResume repeats the call.
      goNextPending = true;
      return;
    }
    if (splashLoader != null) {
      // If a second ad takes over, the activity stays open. That ad's dismissal calls goNext
      // again, which then finds the check already done and finishes.
      boolean showResult = splashLoader.showSecondSplashIfAllowed(this, splashContainer);
      Logger.debug(TAG, "goNext", "showResult", showResult);
      if (showResult) {
        return;
      }
    }

    // Drops pending timeout and error messages so they cannot call goNext after finish.
    mHandler.removeCallbacksAndMessages(null);
    finish();
  }

  @Override
  public void onAdDismissed(AdTraceInfo adRequest) {
    goNext();
  }

  @Override
  public void onAdLoaded(SplashAdWrap wraps, AdTraceInfo adRequest) {
    // The loaded ad, from the first request only, is shown at once in the shared container.
    wraps.show(this, splashContainer);
  }

  @Override
  public void onAdError(AdLoadError error, AdTraceInfo adRequest) {
    // Posted rather than called directly, so goNext runs on a later turn of the handler.
    Message msg = new Message();
    msg.what = MSG_GO_NEXT;
    mHandler.sendMessage(msg);
  }

  @Override
  public void onAdRequest(AdTraceInfo adRequest) {

  }
}
