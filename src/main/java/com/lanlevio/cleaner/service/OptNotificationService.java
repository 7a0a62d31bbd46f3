/*
 * Listens to the status bar once notification access is granted, recounting the active
 * notifications on connect, on each post and on each removal. It keeps the count in a static field
 * for readers elsewhere. A clean request arrives over EventBus as a sticky event, so one posted
 * before this subscriber was registered still reaches it.
 */
package com.lanlevio.cleaner.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notification-bar clean: once the user grants notification access, counts the notifications in
 * the bar (posted as IndexedValue 263 with the count) and clears them on the clean request
 * (sticky IndexedValue 264).
 */
public class OptNotificationService extends NotificationListenerService {

    /** Notifications in the bar at the last count. */
    public static int activeCount;

    public static boolean isListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void openNotificationSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.dispatchIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.dispatchIfRegistered(this);
    }

    @Override
    public void onListenerConnected() {
        updateCount();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateCount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateCount();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCleanRequest(IndexedValue<?> event) {
        // Any IndexedValue reaches this method, so only index 264 is acted on. Removing the sticky
        // copy first stops the same request from clearing the bar again on a later registration.
        if (event.getIndex() == 264) {
            EventBus.getDefault().removeStickyEvent(event);
            cancelAllNotifications();
            updateCount();
        }
    }

    private void updateCount() {
        StatusBarNotification[] notifications = getActiveNotifications();
        // getActiveNotifications can return null, which counts as 0.
        activeCount = notifications == null ? 0 : notifications.length;
        EventBusHelper.post(new IndexedValue<>(263, activeCount));
    }
}
