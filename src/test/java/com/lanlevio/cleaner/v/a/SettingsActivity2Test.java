/*
 * Checks the settings page from the main header's left icon. Both push switches are turned off,
 * then read back after a simulated process restart, and the notification switch is turned on again
 * to bring back resident notification 1001. The test also opens the privacy page and runs the
 * two-step logout. The logout must finish the page and leave a sticky LogoutEvent on the default
 * EventBus.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;


import java.time.Duration;

/**
 * The tall screen lets each RecyclerView lay out all its rows, because getChildAt only returns
 * rows that are laid out, such as row 3 of rv_more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingsActivity2Test {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The main header's settings icon, as a user taps it. */
    private static SettingsActivity2 openSettings(MainActivity main) {
        main.findViewById(R.id.tool_bar).findViewById(R.id.iv_left).performClick();
        return Screens.follow(main, SettingsActivity2.class);
    }

    /** The switches persist across a restart and the notification switch hides the resident notification; privacy opens its page; logout confirms twice, then leaves. */
    @Test
    public void switchesPersistAndNotificationFollows() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SettingsActivity2 settings = openSettings(Screens.openMain());
        RecyclerView push = settings.findViewById(R.id.rv_push);
        // Row 1 is the notification switch: turning it off must cancel notification 1001 at once.
        // Row 0 is then turned off too.
        push.getChildAt(1).performClick();
        assertNull(shadowOf(manager).getNotification(1001));
        push.getChildAt(0).performClick();

        // A new process followed by a fresh launch means the switch states can only come from what
        // was persisted, not from memory.
        Screens.newProcess();
        LaunchActivity restart = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SettingsActivity2 again = openSettings(Screens.follow(restart, MainActivity.class));
        RecyclerView pushAgain = again.findViewById(R.id.rv_push);
        // Both rows must show the off drawable, checked by the resource the drawable was created
        // from.
        assertEquals(R.drawable.ic_setting_switch_off,
                shadowOf(((android.widget.ImageView) pushAgain.getChildAt(0).findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_setting_switch_off,
                shadowOf(((android.widget.ImageView) pushAgain.getChildAt(1).findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
        // Turning the notification switch back on posts notification 1001 again. The looper is
        // idled so the posting runs before the active notifications are read.
        pushAgain.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, shadowOf(manager).getActiveNotifications()[0].getId());

        RecyclerView more = again.findViewById(R.id.rv_more);
        more.getChildAt(0).performClick();
        assertEquals(PrivacyMangerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Row 3 is logout: the first dialog offers "注销", and its yes button opens a second dialog
        // whose yes button reads "确认".
        more.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("注销", ((TextView) logout.findViewById(R.id.tv_yes)).getText().toString());
        logout.findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认", ((TextView) confirm.findViewById(R.id.tv_yes)).getText().toString());
        confirm.findViewById(R.id.tv_yes).performClick();
        // The page finishes after a delay, so three seconds of main-looper time pass before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(again.isFinishing());
        // A sticky event stays on the bus after it is posted, so the test can still read it once
        // the page is finishing.
        assertNotNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
    }
}
