package ms.bd.elf;

import android.content.Context;
import android.os.Build;

/** The device fields the security SDK reports. */
final class DeviceInfoHelper {
    static String collect(Context context) {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }
}
