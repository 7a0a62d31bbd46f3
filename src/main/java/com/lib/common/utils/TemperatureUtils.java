package com.lib.common.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lib.common.base.BaseApplication;

public class TemperatureUtils {

    /** The battery temperature the platform reports, in degrees Celsius, or 0 when there is none. */
    public static float readTemperature() {
        Intent battery = BaseApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The platform reports tenths of a degree.
        return battery == null ? 0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
