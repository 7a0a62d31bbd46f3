/*
 * Robolectric tests for the QQ and WeChat clean screen. Each test writes fake chat files into the
 * test storage and then swaps the process-wide scanner singletons by reflection, so that the
 * scanners see this test's files. It then opens the main screen, follows the start of
 * ChatCleanActivity and reads the sizes the screen shows. Finally it runs a clean and checks which
 * files are gone and that the result screen starts. The order matters: grant storage, write the
 * files, swap in fresh scanners, and only then open the main screen.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.scan2.QqCacheScanner;
import com.lanlevio.cleaner.function.scan2.WeChatCleaner;
import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lib.common.utils.FileUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The h900dp qualifier gives the screen a height of 900dp, which the row lookups by text run
 * against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ChatCleanActivityTest {

    /**
     * A reward server rule from Screens, started once for the whole class.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /**
     * A MicroMsg account folder whose name is 32 hex characters; the WeChat test files are written
     * beneath it.
     */
    private static final String ACCOUNT = "/tencent/MicroMsg/0123456789abcdef0123456789abcdef";

    @Before
    public void grantStorage() throws Exception {
        // Gives each test a fresh storage process before any of its files are written.
        Storage.newProcess();
        // Without write permission on external storage, the scanners would find no files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The scanners are process-wide and list the storage they first saw (each test has its own): new ones see this test's files. */
    private static void freshScanners() throws Exception {
        // Clearing the cached MicroMsg directory makes the next scan look it up again under the
        // new storage.
        fresh(WeChatCleaner.class, "cachedMicroMsgDir", null);
        // Replaces the holder's instance with one built through the private no-argument
        // constructor, so it holds no results from an earlier test.
        fresh(Class.forName(WeChatCleaner.class.getName() + "$SingletonHolder"), "instance", create(WeChatCleaner.class));
        fresh(Class.forName(QqCacheScanner.class.getName() + "$InstanceHolder"), "INSTANCE", create(QqCacheScanner.class));
    }

    /**
     * Builds an instance through the declared no-argument constructor, even when that constructor
     * is private.
     */
    private static Object create(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Sets a static field; the receiver is null, so owner must declare field as static.
     */
    private static void fresh(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The QQ row finds the QQ caches with their size; one-key clean deletes them and keeps the received files. */
    @Test
    public void qqOneKeyCleanDeletesJunkAndCaches() throws Exception {
        // The QQ sizes add up to 2000 + 4000 + 500 + 1000 = 7500 bytes; the 1000-byte received
        // file is not counted.
        File thumb = write("/Tencent/MobileQQ/thumb/t1.jpg", 2000);
        File cache = write("/Tencent/MobileQQ/diskcache/d1", 4000);
        write("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq/u.apk", 500);
        File qzoneVideo = write("/Android/data/com.tencent.mobileqq/qzone/video_cache/v1", 1000);
        File received = write("/tencent/QQfile_recv/doc.pdf", 1000);
        freshScanners();
        MainActivity main = Screens.openMain();
        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_qq_cleaner_title)));
        Screens.settle(200);
        ChatCleanActivity clean = Screens.follow(main, ChatCleanActivity.class);
        // 7500 is the expected junk total, formatted the same way the screen formats it.
        String size = FileUtils.formatFileSize(7500);
        Screens.await(() -> size.equals(((TextView) clean.findViewById(R.id.tv_cache_size)).getText().toString()));

        clean.findViewById(R.id.tv_one_key_clean).performClick();
        // All three QQ cache files must go; the installer APK file's fate is not checked here.
        Screens.await(() -> !thumb.exists() && !cache.exists() && !qzoneVideo.exists());
        assertTrue(received.exists());
        assertNotNull(Screens.follow(clean, CommonCleanResultActivity.class));
    }

    /** The size a category row of the list shows. */
    private static String sizeOf(View screen, int nameRes) {
        // Climbs from the category's label up through its parents until one of them holds the size
        // view of that row.
        View row = Screens.withText(screen, screen.getContext().getString(nameRes));
        while (row.findViewById(R.id.tv_size) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_size)).getText().toString();
    }

    /** The WeChat card finds the chat images and videos with their sizes; the chosen category is deleted. */
    @Test
    public void weChatCleanFindsAndDeletesChosenCategory() throws Exception {
        // Gives the image category 3000 bytes and the video category 5000 bytes, so the two rows
        // show different sizes.
        File image = write(ACCOUNT + "/image2/ab/cd/p1.jpg", 3000);
        File video = write(ACCOUNT + "/video/v1.mp4", 5000);
        freshScanners();
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.card_wx).performClick();
        Screens.settle(200);
        ChatCleanActivity clean = Screens.follow(main, ChatCleanActivity.class);
        View screen = clean.getWindow().getDecorView();
        // Waits for the video row to appear and for its size to reach 5000 bytes, so that the
        // reads below see final values.
        Screens.await(() -> Screens.withText(screen, clean.getString(R.string.cleaner_category_video_name)) != null
                && FileUtils.formatFileSize(5000).equals(sizeOf(screen, R.string.cleaner_category_video_name)));
        assertEquals(FileUtils.formatFileSize(3000), sizeOf(screen, R.string.cleaner_category_image_name));
        assertEquals(FileUtils.formatFileSize(5000), sizeOf(screen, R.string.cleaner_category_video_name));

        // Opens the image category, checks all of its files, and taps delete.
        Screens.clickRow(Screens.withText(screen, clean.getString(R.string.cleaner_category_image_name)));
        Screens.settle(1000);
        clean.findViewById(R.id.lay_check_all).performClick();
        Screens.settle(500);
        clean.findViewById(R.id.tv_delete).performClick();
        Screens.settle(500);
        String confirm = clean.getString(R.string.cleaner_delete_size, FileUtils.formatFileSize(3000));
        // The confirm button's text holds the formatted size to be freed, 3000 bytes, so it is
        // looked up by that text.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm).performClick();
        Screens.await(() -> !image.exists());
        // The video category was never chosen, so its file must survive.
        assertTrue(video.exists());
        assertNotNull(Screens.follow(clean, CommonCleanResultActivity.class));
    }
}
