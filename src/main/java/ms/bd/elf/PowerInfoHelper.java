/*
 * Reports the battery level and plug state as text, read from the battery broadcast the platform
 * keeps; a caller builds it with from(context), then calls collect().
 */
package ms.bd.elf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** The battery level and plug state the security SDK reports. */
final class PowerInfoHelper {
    private final Context context;

    private PowerInfoHelper(Context context) {
        this.context = context;
    }

    static PowerInfoHelper from(Context context) {
        return new PowerInfoHelper(context);
    }

    String collect() {
        // A null receiver registers nothing and only returns the last battery broadcast, or null
        // when there is none, which gives an empty answer.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        // A missing level reads as -1 and a missing plug state as 0, so a level of 80 on plug
        // state 2 gives "80|2".
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "|" + battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }
}
