/*
 * Checks that the WeChat button of the resident notification opens the WeChat clean screen. The
 * intent carries splash source 3 and starts a main screen that was not open yet. After the pages
 * attach and the looper settles, the test passes only when Screens.follow finds the
 * ChatCleanActivity start.
 */
package com.lanlevio.cleaner.v.a;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.accelerate.SplashSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The resident notification's WeChat button (source 3) on a main screen not yet open: WeChat clean opens once the pages attach. */
    @Test
    public void notificationWeChatButtonOpensWeChatClean() {
        // A new process, so the main screen is not already open.
        Screens.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Source 3 marks the start as coming from the notification's WeChat button.
        SplashSource.putSplashFrom(intent, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.settle(500);
        Screens.follow(main, ChatCleanActivity.class);
    }
}
