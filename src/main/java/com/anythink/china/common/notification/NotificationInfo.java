/*
 * Mutable holder that pairs a notification builder with its notification id and current progress.
 */
package com.anythink.china.common.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationInfo {
    public NotificationCompat.Builder builder;
    public int notificationId;
    public int progress;
}
