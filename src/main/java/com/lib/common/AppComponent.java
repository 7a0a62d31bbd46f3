package com.lib.common;

import android.app.Activity;

/**
 * Counts the app's started activities: above zero, the app is in the foreground.
 */
public class AppComponent {
    private static final AppComponent INSTANCE = new AppComponent();
    private int startedCount;

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
    }
}
