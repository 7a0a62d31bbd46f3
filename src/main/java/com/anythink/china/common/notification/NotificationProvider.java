/*
 * Contract for getting the system NotificationManager, pushing download progress for a NotifyItem,
 * and building that item's notification text.
 */
package com.anythink.china.common.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.anythink.china.common.state.NotifyItem;

public interface NotificationProvider {
    NotificationManager getNotificationManager(Context context);

    void updateProgress(NotifyItem item, long current, long total, boolean active);

    String buildContentText(NotifyItem item);
}
