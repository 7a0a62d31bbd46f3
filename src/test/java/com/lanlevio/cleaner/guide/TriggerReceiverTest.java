/*
 * Tests that system broadcasts start the app's outside screens. Unlock, the home key, a network
 * change and unplugging each open a popup whose button leads to a feature; plugging in opens a
 * charging screen, and screen off opens a lock-screen feed. Each test first sets the config
 * statics with serverConfig. It then sends a broadcast through trigger, which idles the main
 * looper so receivers run and returns the next started activity. open checks that the started
 * activity is of the expected type before building it with Robolectric.
 */
package com.lanlevio.cleaner.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import accelerate.AccelerateActivity;
import accelerate.CoolingActivity;
import accelerate.LockFeedsActivity;
import accelerate.NetOptimizeActivity;
import accelerate.PopupActivity;
import accelerate.PowerConnectedActivity;
import app.activity.config.AdConfig;
import app.activity.config.AdConfigHolder;
import app.activity.config.AdStrategyConfig;
import app.activity.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class TriggerReceiverTest {

    /** The server's outside config: guide and charging slot on, lock-screen feed every 0 minutes. The server sends it
     *  under keys the code hides (CryptUtils.decrypt), which the stand-in can't name: it is set in the app's statics. */
    private static void serverConfig() {
        // An anonymous subclass with an instance initializer writes to config, a field
        // AdConfigHolder gives its subclasses. The object itself is thrown away, so only the
        // assignment to config counts.
        new AdConfigHolder() {
            {
                config = new AdStrategyConfig();
                config.enabled = true;
                config.limit = 5;
                config.primaryEnabled = true;
                config.bannerSlot = new AdStrategyConfig.SlotConfig();
                config.bannerSlot.enabled = true;
            }
        };
        AdConfig.config = new AppConfig();
        AdConfig.config.nativeCount = 0;
    }

    /**
     * Returns null when the broadcast started no activity; the opt-out check below relies on that.
     */
    private static Intent trigger(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> base) throws Exception {
        // The type is checked first, so a wrong screen fails here as an assertion rather than
        // later as a ClassCastException.
        assertTrue(base.isAssignableFrom(Class.forName(intent.getComponent().getClassName())));
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and making it
        // visible, so its views are ready to read and click.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Unlocking opens an external popup of type 7 whose button opens boost; "don't remind" stops it. */
    @Test
    public void unlockPopupOpensBoostUntilOptedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serverConfig();
        Intent intent = trigger(app, Intent.ACTION_USER_PRESENT);
        // The source number travels in the started intent's extras; 7 marks the unlock trigger.
        assertEquals(7, SplashSource.getSplashFrom(intent));
        PopupActivity popup = open(intent, PopupActivity.class);
        assertTrue(((TextView) popup.findViewById(R.id.tv_title)).getText().toString().contains("个应用正在后台运行"));
        popup.findViewById(R.id.tv_action1).performClick();
        assertEquals(AccelerateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The other popup triggers: home key (6) -> boost, a network switch (8) -> network, unplugging (10) -> cooling.
        Class<?>[] leads = {AccelerateActivity.class, NetOptimizeActivity.class, CoolingActivity.class};
        // The home-key trigger is a close-system-dialogs broadcast that carries reason "homekey";
        // the same broadcast without that extra is not the home key.
        Intent[] others = {new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION), new Intent(Intent.ACTION_POWER_DISCONNECTED)};
        for (int i = 0; i < others.length; i++) {
            // One minute of looper time passes before each trigger, the same spacing used before
            // the later unlock, so the popups are not sent back to back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            app.sendBroadcast(others[i]);
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The expected source numbers line up index by index with others and leads.
            assertEquals(new int[]{6, 8, 10}[i], SplashSource.getSplashFrom(opened));
            open(opened, PopupActivity.class).findViewById(R.id.tv_action1).performClick();
            assertEquals(leads[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        PopupActivity again = open(trigger(app, Intent.ACTION_USER_PRESENT), PopupActivity.class);
        ((CheckBox) again.findViewById(R.id.rb_no_tips)).setChecked(true);
        again.findViewById(R.id.v_close).performClick();
        assertTrue(again.isFinishing());
        assertNull(trigger(app, Intent.ACTION_USER_PRESENT));
        // A popup opened for a type that has no style (here none) just closes.
        assertTrue(Robolectric.buildActivity(PopupActivity.class, new Intent()).setup().get().isFinishing());
    }

    /** Plugging in opens a charging screen showing the battery level; its speed-up ends on the sped-up state. */
    @Test
    public void chargingOpensChargingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the process-wide statics that an earlier test in this class may have set.
        Storage.newProcess();
        serverConfig();
        // A sticky battery broadcast is kept after sending, so the screen can read the current
        // level when it opens. A level of 45 on a scale of 100 is expected to show as "45".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        PowerConnectedActivity screen = open(trigger(app, Intent.ACTION_POWER_CONNECTED), PowerConnectedActivity.class);
        // An extra idle runs the work the screen posted while opening, before the level label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45", ((TextView) screen.findViewById(R.id.tv_battery_level)).getText().toString());
        screen.findViewById(R.id.btn_speedup).performClick();
        Screens.settle(2000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_speedup_title).getVisibility());
    }

    /** The screen going off opens the lock-screen feed with the lunar date and news items. */
    @Test
    public void screenOffOpensLockScreenFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serverConfig();
        LockFeedsActivity screen = open(trigger(app, Intent.ACTION_SCREEN_OFF), LockFeedsActivity.class);
        assertTrue(((TextView) screen.findViewById(R.id.tv_date)).getText().toString().contains("农历"));
        // One second of looper time lets the feed fill its list before the adapter's item count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView feed = ((BaiduFeedsView) screen.findViewById(R.id.feeds)).getRecyclerView();
        assertTrue(feed.getAdapter().getItemCount() > 0);
    }
}
