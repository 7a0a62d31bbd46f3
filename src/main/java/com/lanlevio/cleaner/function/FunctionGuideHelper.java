package com.lanlevio.cleaner.function;

import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.PreferenceStore;

import app.activity.config.FuncGuide;

/**
 * Gates and picks the function guide shown after a finished feature: the server's func guide config
 * gives the switch, the daily count and the minimum interval (minutes); the next feature is the main
 * entry recommended least recently, never the one just finished. Also reports the guide's funnel.
 */
public class FunctionGuideHelper {
    /** The main entries MainEntryFragment opens from a guide click. */
    private static final String[] GUIDE_KEYS = {"key_main_entry_speedup", "key_main_entry_cooling",
            "key_main_entry_we_chat", "key_main_entry_short_video"};
    private static final String KEY_LAST_TIME = "sp_key_func_guide_last_time";
    private static final String KEY_DATE = "sp_key_func_guide_date";
    private static final String KEY_COUNT = "sp_key_func_guide_count";

    private static PreferenceStore store() {
        return PreferenceStore.open("cleaner_cache");
    }

    private static int todayCount() {
        return DateUtils.getCurrentDate().equals(store().getString(KEY_DATE)) ? store().getInt(KEY_COUNT) : 0;
    }

    public static boolean canShowGuide() {
        return FuncGuide.isEnabled()
                && todayCount() < FuncGuide.getCount()
                && System.currentTimeMillis() - store().getLong(KEY_LAST_TIME) >= FuncGuide.getInterval() * 60 * 1000L;
    }

    public static String nextGuideKey(String finishedKey) {
        String next = null;
        long nextTime = Long.MAX_VALUE;
        for (String key : GUIDE_KEYS) {
            long time = store().getLong(KEY_LAST_TIME + key);
            if (!key.equals(finishedKey) && time < nextTime) {
                next = key;
                nextTime = time;
            }
        }
        return next;
    }

    public static void recordGuideShown(String key) {
        long now = System.currentTimeMillis();
        int count = todayCount() + 1;
        store().putLongSync(KEY_LAST_TIME, now);
        store().putLongSync(KEY_LAST_TIME + key, now);
        store().putStringSync(KEY_DATE, DateUtils.getCurrentDate());
        store().putIntSync(KEY_COUNT, count);
    }

    public static void reportGuideShown(String key) {
        report("show_function_guide", key);
    }

    /** misClick: the tap landed on the dialog body rather than its action button. */
    public static void reportGuideClicked(String key, boolean misClick) {
        EventBuilder.of("click_function_guide").addParam("type", key)
                .addParam("mis_click", String.valueOf(misClick)).send();
    }

    public static void reportGuideClosed(String key) {
        report("close_function_guide", key);
    }

    /** A feature page opened from the guide. */
    public static void reportDetailShown(String key) {
        report("show_function_guide_detail", key);
    }

    /** The feature's action used on a page opened from the guide. */
    public static void reportGuideDetailClicked(String key) {
        report("click_function_guide_detail", key);
    }

    private static void report(String event, String key) {
        EventBuilder.of(event).addParam("type", key).send();
    }
}
