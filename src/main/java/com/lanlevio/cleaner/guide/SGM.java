package com.lanlevio.cleaner.guide;

import android.content.Context;
import android.content.Intent;

import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.PreferenceStore;

import accelerate.PopupActivity;
import app.activity.config.AdConfigHolder;

/**
 * External guide popups: starts them when a trigger fires and the "super external guide" config
 * (AdConfigHolder) allows it, keeps their show record, and reports each step of their funnel
 * (trigger, popup shown, click, feature page shown, ad shown) by trigger type.
 */
public class SGM {
    private static final String STORE = "cleaner_cache";
    private static final String KEY_SHOW_TIME = "SP_KEY_EXTERNAL_GUIDE_SHOW_TIME";
    private static final String KEY_SHOW_DATE = "SP_KEY_EXTERNAL_GUIDE_SHOW_DATE";
    private static final String KEY_SHOW_COUNT = "SP_KEY_EXTERNAL_GUIDE_SHOW_COUNT";

    /**
     * Opens a random popup screen for the trigger type when the guide is on, the user has not
     * ticked "don't remind" for this type, the minimum interval (minutes) has passed since the last
     * popup and today's count is under the limit.
     */
    public static void showPopup(Context context, int type) {
        if (!AdConfigHolder.isEnabled()) {
            return;
        }
        PreferenceStore store = PreferenceStore.open(STORE);
        if (store.getLong("SP_KEY_EXTERNAL_NEVER_NOTIFY" + type) > 0) {
            return;
        }
        if (System.currentTimeMillis() - store.getLong(KEY_SHOW_TIME) < AdConfigHolder.getMinInterval() * 60 * 1000L) {
            return;
        }
        if (todayCount(store) >= AdConfigHolder.getLimit()) {
            return;
        }
        Intent intent = new Intent(context, PopupActivity.randomPopupClass());
        SplashSource.putSplashFrom(intent, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        onTriggerPopup(type);
    }

    private static int todayCount(PreferenceStore store) {
        return DateUtils.getCurrentDate().equals(store.getString(KEY_SHOW_DATE)) ? store.getInt(KEY_SHOW_COUNT) : 0;
    }

    /** Records a popup shown now, for the interval and the daily limit. */
    public static void saveGuideShow() {
        PreferenceStore store = PreferenceStore.open(STORE);
        int count = todayCount(store) + 1;
        store.putLongSync(KEY_SHOW_TIME, System.currentTimeMillis());
        store.putStringSync(KEY_SHOW_DATE, DateUtils.getCurrentDate());
        store.putIntSync(KEY_SHOW_COUNT, count);
    }

    public static void onTriggerPopup(int type) {
        report("external_popup_trigger", type);
    }

    public static void onShowPopup(int type) {
        report("external_popup_show", type);
    }

    public static void onClickPopup(int type, int actionType) {
        EventBuilder.of("external_popup_click")
                .addParam(EventBuilder.FROM, String.valueOf(type))
                .addParam("action", String.valueOf(actionType))
                .send();
    }

    /** A feature page opened from an external popup; other sources are not reported. */
    public static void onShowPage(int source) {
        if (SplashSource.isExtendedSource(source)) {
            report("external_popup_page_show", source);
        }
    }

    /** An ad shown on a feature page opened from an external popup. */
    public static void onShowAd(int source) {
        if (SplashSource.isExtendedSource(source)) {
            report("external_popup_ad_show", source);
        }
    }

    private static void report(String event, int type) {
        EventBuilder.of(event).addParam(EventBuilder.FROM, String.valueOf(type)).send();
    }
}
