package com.lanlevio.cleaner.function;

import android.content.Intent;

import com.lanlevio.cleaner.function.accelerate.SplashSource;

/**
 * Reads which entry an intent to the main screen asks for: 1 home, 2 boost, 3 WeChat clean,
 * 4 network optimize, 5 cooling (the resident notification's buttons); 0 for none.
 */
public class EntryIntentHelper {

    public static int getEntryAction(Intent intent) {
        int from = SplashSource.getSplashFrom(intent);
        return from >= 1 && from <= 5 ? from : 0;
    }
}
