/*
 * A single-ad splash screen opened through start, which stores a one-shot callback that runs when
 * the screen moves on. It uses a fixed position id, has no second ad, and never applies the
 * SplashSettings styling.
 */
package ad.splash;

import android.app.Activity;
import android.content.Intent;

public class ExitSplashActivity extends InternalSplashActivity {
  public static void start(Activity startActivity, SplashFinishListener listener) {
    Intent intent = new Intent(startActivity, ExitSplashActivity.class);
    // Static, so the callback survives the hop into the new activity instance; a second start
    // before finishing replaces it.
    pendingCallback = listener;
    startActivity.startActivity(intent);
  }

  private static SplashFinishListener pendingCallback;

  @Override
  protected void goNext() {
    super.goNext();
    // Runs on the first goNext call, even one that the superclass defers while paused, and is then
    // cleared so it fires once.
    if (pendingCallback != null) {
      pendingCallback.onSplashFinished();
      pendingCallback = null;
    }
  }

  @Override
  protected boolean isSplashStyleEnabled() {
    return false;
  }


  private static final String exitActivityTag = "ToExitSplashAdActivity";

  @Override
  protected String getPosId() {
    return "72bc2114cfc3";
  }

  @Override
  protected String getDescription() {
    return "返回键退出-闪屏";
  }

  @Override
  protected String getSecondPosId() {
    // A null id makes requestSplashAd pass no second request.
    return null;
  }

  @Override
  protected String getSecondAdExtra() {
    return null;
  }

}
