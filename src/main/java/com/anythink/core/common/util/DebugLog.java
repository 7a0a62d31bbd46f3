/*
 * Wraps android.util.Log so that each severity writes only when its own static flag is true, and
 * those flags are shared by every caller in the process. Calls with a tag and message, with a
 * throwable, or with a throwable alone go straight to the matching Log method, so output lands in
 * logcat under the given tag.
 */
package com.anythink.core.common.util;

import android.util.Log;

public final class DebugLog {

    public static boolean enabled;

    /**
     * Per-level gates: as static booleans they start false, so a level stays silent until it is
     * set to true.
     */
    private static boolean verboseEnabled;
    private static boolean warnEnabled;
    private static boolean infoEnabled;
    private static boolean debugEnabled;
    private static boolean throwableEnabled;
    public static boolean fileEnabled;
    private static boolean errorEnabled;

    /**
     * Only static members, so the private constructor keeps the class from being instantiated.
     */
    private DebugLog() {
    }

    private static void logVerbose(String tag, String message) {
        if (verboseEnabled) {
            Log.v(tag, message);
        }
    }

    private static void logWarning(String tag, String message, Throwable throwable) {
        if (warnEnabled) {
            // Log.w writes the throwable's stack trace after the message.
            Log.w(tag, message, throwable);
        }
    }

    private static void logInfo(String tag, String message, Throwable throwable) {
        if (infoEnabled) {
            Log.i(tag, message, throwable);
        }
    }

    private static void logDebug(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.d(tag, message, throwable);
        }
    }

    private static void logVerbose(String tag, String message, Throwable throwable) {
        if (verboseEnabled) {
            Log.v(tag, message, throwable);
        }
    }

    private static void logError(String tag, String message, Throwable throwable) {
        if (errorEnabled) {
            Log.e(tag, message, throwable);
        }
        if (throwableEnabled) {
            return;
        }
    }

    public static void logError(String tag, String message) {
        if (errorEnabled) {
            Log.e(tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (warnEnabled) {
            Log.w(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (infoEnabled) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Overload for when the throwable alone carries what is worth logging, with no separate
     * message.
     */
    private static void logWarning(String tag, Throwable throwable) {
        if (warnEnabled) {
            Log.w(tag, throwable);
        }
    }
}
