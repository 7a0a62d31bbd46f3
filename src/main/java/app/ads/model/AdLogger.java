package app.ads.model;

import android.content.Context;
import android.util.Log;

import app.ads.config.SdkConstants;

/**
 * Entry of the Anythink (TopOn) mediation SDK as this app calls it: init with the app id and key,
 * the SDK version, the debug switch and its event log. The mediation SDK itself is an outside ad
 * SDK that is not rebuilt here (see stubs/com/anythink): this keeps the init state and writes the
 * debug log.
 */
public class AdLogger {
    private static final String TAG = "anythink";
    static String appId;
    static boolean debug;

    public static String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    public static void init(Context context, String appId, String appKey) {
        AdLogger.appId = appId;
    }

    public static void setDebug(boolean debug) {
        AdLogger.debug = debug;
    }

    public static void printDebugInfo(Context context) {
        Log.i(TAG, "sdk " + getSdkVersion() + " appId " + appId + " package " + context.getPackageName());
    }

    public static void logEvent(String placementId, String action, String result, String reason, String extra) {
        if (debug) {
            Log.i(TAG, placementId + " " + action + " " + result + " " + reason + " " + extra);
        }
    }
}
