package com.lib.common.utils;

/**
 * Main-thread scheduling, shared with HandlerUtils.
 */
public class ThreadUtils {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerUtils.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        HandlerUtils.removeCallbacks(runnable);
    }
}
