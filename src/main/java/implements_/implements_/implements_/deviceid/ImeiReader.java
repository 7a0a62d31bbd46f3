/*
 * Returns the IMEI from TelephonyManager, or an empty string when the permission is missing or the
 * read fails.
 */
package implements_.implements_.implements_.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the device's IMEI when the phone-state permission is granted; "" otherwise.
 */
final class ImeiReader {

    private ImeiReader() {
    }

    static String readImei(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result means the phone-state
        // permission is not granted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }
}
