package com.lib.common.utils;

public class TimeUtils {

    /** True for a time that was never set. */
    public static boolean isZeroTime(long time) {
        return time <= 0L;
    }
}
