package app.ads.model;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.adid.SdkContext;

import app.ads.config.SdkConstants;

/**
 * Entry of the Anythink (TopOn) mediation SDK as this app calls it: init with the app id and key,
 * the SDK version, the debug switch and its event log. The mediation SDK itself is an outside ad
 * SDK that is not rebuilt here: init hands on to its stand-in context (stubs/com/anythink), and
 * this writes the debug log.
 */
public class AdLogger {
    private static final String TAG = "anythink";
    static boolean debug;

    public static String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    public static void init(Context context, String appId, String appKey) {
        SdkContext.getInstance().init(context, appId, appKey);
    }

    public static void setDebug(boolean debug) {
        AdLogger.debug = debug;
    }

    public static void printDebugInfo(Context context) {
        Log.i(TAG, "sdk " + getSdkVersion() + " appId " + SdkContext.getInstance().getAppId() + " package " + context.getPackageName());
    }

    public static void logEvent(String placementId, String action, String result, String reason, String extra) {
        if (debug) {
            Log.i(TAG, placementId + " " + action + " " + result + " " + reason + " " + extra);
        }
    }
}
