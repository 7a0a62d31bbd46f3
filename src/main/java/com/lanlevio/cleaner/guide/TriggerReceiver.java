package com.lanlevio.cleaner.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import accelerate.LockFeedsActivity;
import accelerate.PowerConnectedActivity;

/**
 * The system events behind the outside screens: screen off opens the lock-screen feed, charging the
 * charging screen, and home key, unlock, network switch and unplug the external popups (types 6, 7,
 * 8 and 10). These broadcasts reach only a receiver registered at run time.
 */
public class TriggerReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.getApplicationContext().registerReceiver(new TriggerReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                LockFeedsActivity.launchLockScreen(context);
                break;
            case Intent.ACTION_POWER_CONNECTED:
                PowerConnectedActivity.triggerPopup(context);
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    SGM.showPopup(context, 6);
                }
                break;
            case Intent.ACTION_USER_PRESENT:
                SGM.showPopup(context, 7);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // Registering delivers the current state once; only a later change is a switch.
                if (!isInitialStickyBroadcast()) {
                    SGM.showPopup(context, 8);
                }
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                SGM.showPopup(context, 10);
                break;
        }
    }
}
