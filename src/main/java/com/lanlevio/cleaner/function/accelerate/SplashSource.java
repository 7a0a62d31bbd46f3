package com.lanlevio.cleaner.function.accelerate;

import android.content.Intent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a screen was opened from, carried as an int extra: 0 inside the app, 1-5 the resident
 * notification's buttons (home, boost, WeChat, network, cooling), 6-10 the popups shown outside
 * the app (home key, unlock, network switch, charging, unplug), 15 the function guide.
 */
public class SplashSource {

    public static final String EXTRA_SPLASH_FROM = "intent_key_splash_from";

    public static final int FROM_FUNCTION_GUIDE = 15;

    @IntDef({0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, FROM_FUNCTION_GUIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromSourceValue {
    }

    public static void putSplashFrom(Intent intent, @FromSourceValue int from) {
        intent.putExtra(EXTRA_SPLASH_FROM, from);
    }

    @FromSourceValue
    public static int getSplashFrom(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_SPLASH_FROM, 0);
    }

    /** The popups shown outside the app. */
    public static boolean isExtendedSource(int from) {
        return from >= 6 && from <= 10;
    }

    public static boolean isFromFunctionGuide(Intent intent) {
        return getSplashFrom(intent) == FROM_FUNCTION_GUIDE;
    }

    public static boolean isFromSource15(Intent intent) {
        return isFromFunctionGuide(intent);
    }
}
