/*
 * Tests the ongoing notification the app keeps posted and the broadcast its buttons send. click
 * puts the button number into an action intent as its splash source, broadcasts it, idles the main
 * looper and returns the activity started, or null if none was. Agreement to the statement is
 * written to shared preferences in the middle of the test, so the first click shows that buttons
 * open nothing before agreement. The red-dot count is read after each click to follow how it
 * moves.
 */
package com.lanlevio.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import accelerate.AccelerateActivity;
import accelerate.CoolingActivity;
import accelerate.NetOptimizeActivity;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {

    private static Intent click(Application app, int button) {
        Intent intent = new Intent(app.getPackageName() + "_MAIN_NOTIFICATION_ACTION");
        SplashSource.putSplashFrom(intent, button);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The resident notification shows; its buttons open their features once the statement is agreed, and the dot moves on from the clicked one. */
    @Test
    public void buttonsOpenTheirFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        // update() posts the notification under id 1001, which is read back from the shadow
        // notification manager.
        ForegroundNotifier.update();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1001);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The statement is not agreed yet, so a button click starts no activity.
        assertNull(click(app, 2));

        // commit() writes the agreement at once, so the very next click already sees it.
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        // Before any click the dot is on 1. It goes to 2 after button 1, to 5 after button 2, and
        // to 4 after buttons 4 and 5.
        assertEquals(1, ResidentNotificationManager.getRedDotCount());
        assertEquals(MainActivity.class.getName(), click(app, 1).getComponent().getClassName());
        assertEquals(2, ResidentNotificationManager.getRedDotCount());
        assertEquals(AccelerateActivity.class.getName(), click(app, 2).getComponent().getClassName());
        assertEquals(5, ResidentNotificationManager.getRedDotCount());
        assertEquals(NetOptimizeActivity.class.getName(), click(app, 4).getComponent().getClassName());
        assertEquals(CoolingActivity.class.getName(), click(app, 5).getComponent().getClassName());
        assertEquals(4, ResidentNotificationManager.getRedDotCount());
    }
}
