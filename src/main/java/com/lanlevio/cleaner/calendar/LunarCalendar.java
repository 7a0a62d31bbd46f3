package com.lanlevio.cleaner.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, computed by the platform's ICU Chinese calendar. toString gives
 * the month and day as shown after "农历", e.g. "闰四月初八" or "腊月廿三".
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int month;
    private final int day;
    private final boolean leapMonth;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(calendar.getTimeInMillis());
        month = lunar.get(ChineseCalendar.MONTH) + 1;
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    @Override
    public String toString() {
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            dayText = DAY_TENS[day / 10] + DIGITS[day % 10];
        }
        return (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月" + dayText;
    }
}
