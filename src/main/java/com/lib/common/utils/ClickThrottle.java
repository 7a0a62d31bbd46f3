package com.lib.common.utils;

import android.os.SystemClock;

/**
 * Lets one click through per interval. Both checks answer true when the click may go on, and
 * then start a new interval.
 */
public class ClickThrottle {
    private static final long MIN_INTERVAL = 500L;
    private static final ClickThrottle INSTANCE = new ClickThrottle();
    private long lastClickTime = -MIN_INTERVAL;

    public static ClickThrottle getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public boolean isClickAllowed() {
        return isFastClick();
    }
}
