package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CctvDetectActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The tools row plays the reward video, then the camera check runs and ends on its result. */
    @Test
    public void cameraCheckEndsOnResultAfterRewardVideo() throws Exception {
        MainActivity main = Screens.openMain();
        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_cctv_title)));
        awaitStart(main, CctvDetectActivity.class);
        CctvDetectActivity check = Screens.follow(main, CctvDetectActivity.class);
        Screens.await(() -> Screens.withText(check.getWindow().getDecorView(), "检测完成") != null);
        assertNotNull(Screens.withText(check.getWindow().getDecorView(), "检测完成"));
    }

    /** The user leaves the main screen while the reward video loads: the video that arrives late shows nowhere. */
    @Test
    public void leavingWhileRewardVideoLoadsKeepsRunning() throws Exception {
        Screens.newProcess();
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Screens.settle(3000);
        Screens.agree(ShadowDialog.getLatestDialog());
        awaitStart(launcher, MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Screens.settle(500);
        Screens.clickRow(Screens.withText(main.get().getWindow().getDecorView(), main.get().getString(R.string.main_cctv_title)));
        main.pause().stop().destroy();
        Screens.settle(1000);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** Waits until {@code from} has started a {@code type} screen (after the reward video loads and plays). */
    static void awaitStart(Activity from, Class<?> type) throws Exception {
        Screens.await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity(); // another screen's start, which Screens.follow skips too
                return false;
            }
            return next != null;
        });
    }
}
