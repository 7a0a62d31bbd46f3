/*
 * Robolectric tests for the launch screen. On a first start, the launch screen waits, shows a
 * statement dialog, and after the user agrees it stores the agreement in the SDK's preferences. It
 * then starts the main screen with the from-splash extra, starts the splash ad last, and finishes.
 * Once the flag is stored, a later start skips the dialog and makes the same two starts. Each
 * start is popped off the launcher's queue of started activities, most recent first, as these
 * tests check.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.to.tosdk.activity.InternalSplashAdActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs each test in Robolectric's Android environment with fresh preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * A reward server rule from Screens, kept running for the whole class.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The launcher intent shows the statement on a first start; agreeing opens the main screen with its tabs. */
    @Test
    public void firstStartAgreeOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry must resolve to LaunchActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // The statement dialog shows only after a delay, so three seconds of looper time are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog statement = ShadowDialog.getLatestDialog();
        assertNotNull(statement);
        Screens.agree(statement);
        // Agreeing stores this flag, which the second test sets directly.
        assertTrue(app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).getBoolean("sp_key_is_app_statement_agreed", false));

        // The splash ad starts last, over the main screen.
        assertEquals(InternalSplashAdActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The started activities come back most recent first, so the main screen follows the
        // splash ad.
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(MainActivity.EXTRA_FROM_SPLASH_HOME, false));
        assertTrue(launcher.isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = mainActivity.findViewById(R.id.view_pager);
        // The main screen's pager holds four tabs.
        assertEquals(4, pager.getAdapter().getCount());
    }

    /** Once agreed, a start shows no statement: the main screen opens with the splash ad over it. */
    @Test
    public void agreedStartSkipsStatement() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is set before the launch screen reads it.
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit().putBoolean("sp_key_is_app_statement_agreed", true).commit();
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog is shown at all once the flag is set.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(InternalSplashAdActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
