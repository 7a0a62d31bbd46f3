/*
 * Holds three device identifiers in static fields: OAID, IMEI and MAC address. init fills them.
 * OAID comes from the preference cache or, failing that, from an asynchronous provider whose
 * result is cached for later runs, while MAC and IMEI come from reader classes. Each getter checks
 * the SDK's per-id denial setting on every call. It returns an empty string when that id is
 * denied, even if a value was cached earlier.
 */
package implements_.implements_.implements_.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import adsdk.core.device.oaid.OaidCallback;
import app.callback.OaidProvider;

import com.anythink.core.common.adid.SdkConstants;
import com.anythink.core.common.adid.SdkContext;
import com.anythink.core.common.util.SharedPrefsHelper;

import java.util.regex.Pattern;

public final class DeviceIdHelper {
    private static String oaid = "";
    private static String imei = "";
    private static String mac = "";

    // Ids made of zeros and dashes only carry no information
    private static boolean isInvalidId(String id) {
        // For example, an id of 32 zero digits separated by dashes matches, while any other
        // character makes the id count as valid.
        return Pattern.matches("^[0-]+$", id);
    }

    public static void init(final Context context) {
        oaid = SharedPrefsHelper.getString2(context, SdkConstants.SP_SDK, "oaid", "");
        if (TextUtils.isEmpty(oaid) && !SdkContext.getInstance().isDeviceIdDenied("oaid") && TextUtils.isEmpty(oaid)) {
            // The result arrives through the callback, possibly after init returns, so getOaid can
            // return an empty string until then.
            OaidProvider.requestOaid(context, new OaidCallback() {
                @Override
                public final void onResult(String id, boolean flag) {
                    if (isInvalidId(id)) {
                        return;
                    }
                    DeviceIdHelper.oaid = id;
                    SharedPrefsHelper.putString(context, SdkConstants.SP_SDK, "oaid", id);
                }

                @Override
                public final void onDone() {
                }
            });
        }
        if (!SdkContext.getInstance().isDeviceIdDenied("mac")) {
            // Below API 23 the reader is given the context. From API 23 on, the address is read
            // without it.
            if (Build.VERSION.SDK_INT < 23) {
                mac = MacAddressReader.readMacAddress(context);
            } else {
                mac = MacAddressReader.readMacFromSystem();
            }
        } else {
            mac = "";
        }
        imei = ImeiReader.readImei(context);
    }

    public static String getImei(Context context) {
        if (SdkContext.getInstance().isDeviceIdDenied("imei")) {
            return "";
        }
        // A value of 0 is PackageManager.PERMISSION_GRANTED. An empty IMEI is retried on each call
        // only while the permission is granted, and a non-empty one is never re-read.
        if (TextUtils.isEmpty(imei) && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            imei = ImeiReader.readImei(context);
        }
        return imei;
    }

    public static String getOaid() {
        if (SdkContext.getInstance().isDeviceIdDenied("oaid")) {
            return "";
        }
        return oaid;
    }

    public static String getMac() {
        if (SdkContext.getInstance().isDeviceIdDenied("mac")) {
            return "";
        }
        return mac;
    }
}
