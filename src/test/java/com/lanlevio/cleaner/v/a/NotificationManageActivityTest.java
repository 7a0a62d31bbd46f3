/*
 * Robolectric test for notification clean. It enables the app's notification listener through the
 * secure setting, posts three notifications to the listener, and opens the screen from the tools
 * row of the main screen. The screen must show a count of 3; tapping the action must clear both
 * the service's static count and the active notifications, and the screen then shows its cleared
 * text.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.provider.Settings;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.service.OptNotificationService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationManageActivityTest {

    /**
     * A reward server rule from Screens, serving the reward video that plays before the screen
     * opens.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The tools row (after its reward video) opens notification clean; it counts the notifications in the bar and clears them. */
    @Test
    public void notificationCleanCountsAndClears() throws Exception {
        MainActivity main = Screens.openMain();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Lists the service in the enabled notification listeners, so the app treats the listener
        // as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        OptNotificationService service = Robolectric.setupService(OptNotificationService.class);
        for (int i = 0; i < 3; i++) {
            // Posts three notifications, with ids 0, 1 and 2 under this app's package.
            shadowOf(service).addActiveNotification(app.getPackageName(), i, new Notification());
        }
        // Tells the service it is connected, so it can read the notifications posted above.
        service.onListenerConnected();

        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_notification_title)));
        // Waits through the reward video and skips any other screen started before
        // NotificationManageActivity.
        CctvDetectActivityTest.awaitStart(main, NotificationManageActivity.class);
        NotificationManageActivity screen = Screens.follow(main, NotificationManageActivity.class);
        // Waits until the title has text, since the count is filled in after the screen starts.
        Screens.await(() -> screen.findViewById(R.id.tv_title) != null && ((TextView) screen.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("发现 3 条通知", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.tv_action).performClick();
        // The static count, the service's active notifications and the cleared text must all
        // change before the checks run.
        Screens.await(() -> OptNotificationService.activeCount == 0 && service.getActiveNotifications().length == 0
                && Screens.withText(screen.getWindow().getDecorView(), "通知栏已清理") != null);
        assertEquals(0, OptNotificationService.activeCount);
        assertEquals(0, service.getActiveNotifications().length);
        assertNotNull(Screens.withText(screen.getWindow().getDecorView(), "通知栏已清理"));
    }
}
