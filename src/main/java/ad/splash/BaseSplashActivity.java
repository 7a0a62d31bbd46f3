/*
 * Records a statistics event whenever the system broadcasts a request to close system dialogs
 * while a splash activity is alive, as happens when the user presses Home or opens recent tasks.
 * The receiver is registered in onCreate and unregistered in onDestroy. Each event carries the
 * broadcast's reason extra, the concrete subclass's simple name, and "1" or "0" from isAdShown.
 */
package ad.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import implements_.catch_.umeng.StatEvent;

public abstract class BaseSplashActivity extends AppCompatActivity {
  /**
   * Non-static inner class, so it can read the enclosing activity's class and call its isAdShown.
   */
  class HomeKeyReceiver extends BroadcastReceiver {
    private static final String reasonKey = "reason";
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // The filter admits only this action, but the check keeps other actions from being reported
      // if the filter is ever widened.
      if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra(reasonKey);
        StatEvent.create("click_home_or_task_on_splash")
                .addParam("reason", reason)
                .addParam("from", BaseSplashActivity.this.getClass().getSimpleName())
                .addParam("adShown", isAdShown() ? "1" : "0")
                .send();
      }
    }
  }
  private HomeKeyReceiver homeKeyReceiver;

  private void unregisterHomeKeyReceiver() {

    if (homeKeyReceiver != null) {
      unregisterReceiver(homeKeyReceiver);
      // Clearing the field makes a repeated call a no-op instead of unregistering the same
      // receiver twice.
      homeKeyReceiver = null;
    }
  }

  private void registerHomeKeyReceiver() {
    homeKeyReceiver = new HomeKeyReceiver();
    IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    registerReceiver(homeKeyReceiver, homeFilter);

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerHomeKeyReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterHomeKeyReceiver();
  }

  /**
   * Subclasses report whether an ad has appeared; the value goes into every home-key event.
   */
  protected abstract boolean isAdShown();
}
