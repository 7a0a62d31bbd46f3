/*
 * Builds the resident notification from a RemoteViews layout, wiring each of the five buttons to
 * its own broadcast and showing a red dot on at most one of them. It posts the notification under
 * a fixed id, so each call replaces the previous one. update gates show on the settings switch,
 * and dismiss cancels by the same id. Each show also reports the notification as shown.
 */
package com.lanlevio.cleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.PreferenceStore;

/**
 * The resident notification: five buttons (1 clean, 2 boost, 3 WeChat clean, 4 network optimize,
 * 5 cooling), each broadcasting NOTIFICATION_ACTION with its number as the SplashSource, and the red
 * dot on the button ResidentNotificationManager currently points at.
 */
public class ForegroundNotifier {
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "resident_notification";
    /**
     * BUTTON_IDS and DOT_IDS are parallel: index i is button number i + 1, so both arrays must
     * keep the same order and length.
     */
    private static final int[] BUTTON_IDS = {R.id.ll_main_clean, R.id.ll_speedup, R.id.ll_wx_clean, R.id.ll_net_opt, R.id.ll_cool_down};
    private static final int[] DOT_IDS = {R.id.iv_dot_main_clean, R.id.iv_dot_speedup, R.id.iv_dot_wx_clean, R.id.iv_dot_net_opt, R.id.iv_dot_cool_down};

    /** Posts (or redraws) the notification. */
    public static void show() {
        Context context = BaseApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating a channel that already exists does not
            // reset its importance, so repeating this on every show leaves the user's channel
            // settings as they are.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.resident_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_resident);
        int redDot = ResidentNotificationManager.getRedDotCount();
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            int from = i + 1;
            Intent intent = new Intent(ResidentNotificationManager.NOTIFICATION_ACTION);
            intent.setPackage(context.getPackageName());
            SplashSource.putSplashFrom(intent, from);
            // The button number doubles as the request code. Intents that differ only in extras
            // would otherwise share one PendingIntent, and with FLAG_UPDATE_CURRENT all five
            // buttons would carry the last number.
            views.setOnClickPendingIntent(BUTTON_IDS[i], PendingIntent.getBroadcast(context, from, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // With a red dot count of 3 only the WeChat clean dot shows; a value outside 1 to 5
            // hides every dot.
            views.setViewVisibility(DOT_IDS[i], from == redDot ? View.VISIBLE : View.GONE);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setCustomContentView(views)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        ResidentNotificationManager.reportResidentShown();
    }

    /** Shows the notification when the settings switch (on unless turned off) allows it. */
    public static void update() {
        if (PreferenceStore.open("cleaner_cache").getBooleanWithDefault("sp_key_settings_notification_switch", true)) {
            show();
        }
    }

    public static void dismiss() {
        Context context = BaseApplication.getInstance();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
