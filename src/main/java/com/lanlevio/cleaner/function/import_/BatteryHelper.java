package com.lanlevio.cleaner.function.import_;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lib.common.base.BaseApplication;

/**
 * Watches the battery level from HeartbeatManager's periodic task and reports the low-power state
 * once each time the level falls to the threshold while unplugged.
 */
public class BatteryHelper {
    private static final int LOW_POWER_PERCENT = 20;
    private static final BatteryHelper INSTANCE = new BatteryHelper();
    private boolean lowReported;

    public static BatteryHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void checkBatteryThreshold() {
        Context context = BaseApplication.getInstance();
        // ACTION_BATTERY_CHANGED is sticky: registering a null receiver returns the current state.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = scale > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / scale : 100;
        boolean plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        if (percent > LOW_POWER_PERCENT || plugged) {
            lowReported = false;
        } else if (!lowReported) {
            lowReported = true;
            EventBuilder.of("low_power").addParam("level", String.valueOf(percent)).send();
        }
    }
}
