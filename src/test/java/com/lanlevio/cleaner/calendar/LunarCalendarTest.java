package com.lanlevio.cleaner.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    private static String lunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 12, 0, 0);
        return new LunarCalendar(calendar).toString();
    }

    /** The lock screen's lunar date: new year, a leap month, the last month and the round days. */
    @Test
    public void lunarDates() {
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("腊月廿九", lunar(2025, 1, 28));
        assertEquals("正月初十", lunar(2024, 2, 19));
        assertEquals("正月二十", lunar(2024, 2, 29));
    }
}
