/*
 * Writes level-filtered messages to Android logcat. Each public level method checks the global
 * enabled flag and logLevel, then logWithCaller joins the arguments and prefixes the file name,
 * line and capitalised method of the calling frame. Long text is split into 3200-character pieces,
 * and logToLogcat maps the level to the matching Log call. Nothing is logged until
 * setEnabled(true).
 */
package com.to.base.common;

import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Logger {
    /**
     * Lower numbers are more severe; a message passes when its level is at or below logLevel.
     */
    private static final int LEVEL_ERROR = 1; // 错误
    private static final int LEVEL_WARN = 2; // 警告
    private static final int LEVEL_INFO_VALUE = 3; // 重要
    private static final int LEVEL_DEBUG = 4; // 调试
    private static final int LEVEL_VERBOSE = 5; // 详细
    private static final String SEPARATOR = " # ";
    /**
     * Assigned only here, so every level passes once logging is enabled.
     */
    private static int logLevel = LEVEL_VERBOSE;

    /**
     * Defaults to false, so logging stays off until setEnabled(true).
     */
    public static boolean enabled;

    /**
     * Longest piece handed to logcat in one call.
     */
    private static final int LOG_MAX_LENGTH = 3200;

    @IntDef({LEVEL_ERROR, LEVEL_WARN, LEVEL_INFO_VALUE, LEVEL_DEBUG, LEVEL_VERBOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * 重要信息
     */
    public static void info(String callerName, Object... objects) {
        if (enabled && logLevel >= LEVEL_INFO_VALUE) {
            logWithCaller(LEVEL_INFO_VALUE, callerName, objects);
        }
    }


    /**
     * 调试信息
     */
    public static void debug(String callerName, Object... objects) {
        if (enabled && logLevel >= LEVEL_DEBUG) {
            logWithCaller(LEVEL_DEBUG, callerName, objects);
        }
    }

    /**
     * 详细级别最高，记录所有日志
     */
    public static void verbose(String callerName, Object... objects) {
        if (enabled && logLevel >= LEVEL_VERBOSE) {
            logWithCaller(LEVEL_VERBOSE, callerName, objects);
        }
    }

    /**
     * 警告
     */
    public static void warn(String callerName, Object... objects) {
        if (enabled && logLevel >= LEVEL_WARN) {
            logWithCaller(LEVEL_WARN, callerName, objects);
        }
    }

    /**
     * 报错
     */
    public static void error(String callerName, Object... objects) {
        if (enabled && logLevel >= LEVEL_ERROR) {
            logWithCaller(LEVEL_ERROR, callerName, objects);
        }
    }


    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return Logger.enabled;
    }

    /**
     * 格式化日志
     */
    private static void logWithCaller(@LogLevel int level, String callerName, Object... objects) {

        String msg = joinArgs(objects);

        // Frame 4 is read as the code that called the public level method; the depth is fixed, so
        // reaching logWithCaller by any other path reports a different frame.
        StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
        // Holds the source file name, such as "Foo.java", not a class name.
        String className = sElements[4].getFileName();
        String methodName = sElements[4].getMethodName();
        int lineNumber = sElements[4].getLineNumber();
        // A null tag falls back to that file name.
        if (callerName == null) {
            callerName = className;
        }
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        msg = "[ " + "(" + className + ":" + lineNumber + ")" + "#" + methodName + " ] " + msg;

        int curMsgLength = msg.length();

        if (curMsgLength > LOG_MAX_LENGTH) {
            //长文本分段打印
            int msgCount = curMsgLength / LOG_MAX_LENGTH;
            String subMsg;
            for (int i = 0; i <= msgCount; i++) {
                int end = LOG_MAX_LENGTH * (i + 1);
                if (end >= curMsgLength) {
                    subMsg = msg.substring(i * LOG_MAX_LENGTH);
                } else {
                    subMsg = msg.substring(i * LOG_MAX_LENGTH, end);
                }
                logToLogcat(level, callerName, subMsg);
            }
        } else {
            logToLogcat(level, callerName, msg);
        }


    }

    /**
     * Joins with " # ": ("a", 1, null) gives "a # 1 # null", and no arguments give "".
     */
    private static String joinArgs(Object... objects) {
        StringBuilder msgBuilder = new StringBuilder();

        int size = objects.length;
        if (size > 0) {
            msgBuilder.append(objects[0]);

            for (int i = 1; i < size; i++) {
                msgBuilder.append(SEPARATOR).append(objects[i]);
            }
        }
        return msgBuilder.toString();
    }

    /**
     * A level outside the five cases logs nothing.
     */
    private static void logToLogcat(@LogLevel int level, String callerName, String msg) {
        switch (level) {
            case LEVEL_INFO_VALUE:
                Log.i(callerName, msg);
                break;
            case LEVEL_DEBUG:
                Log.d(callerName, msg);
                break;
            case LEVEL_VERBOSE:
                Log.v(callerName, msg);
                break;
            case LEVEL_WARN:
                Log.w(callerName, msg);
                break;
            case LEVEL_ERROR:
                Log.e(callerName, msg);
                break;
            default:
                break;
        }
    }
}
