/*
 * Helpers that prepare Robolectric's environment for app tests. They write zero-filled files under
 * the storage root, register installed packages and pump the main looper. They also reset
 * process-wide statics between tests, poll until a condition holds, and serve a media index read
 * from the storage directory tree. settle and await both advance the main looper's clock between
 * short real sleeps, so work from background threads can post to the main looper and then run.
 * MediaIndex lists the files present when it is queried, and indexMedia must be called before the
 * app queries MediaStore.
 */
package com.lanlevio.cleaner.function.viewmodel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helpers: files laid out in Robolectric's storage, installed packages, the media index. */
public final class Storage {

    /**
     * The path is joined to the storage root by plain string concatenation. The content is all
     * zero bytes, so only the size matters: write with 1024 gives a file whose length() is 1024.
     */
    public static File write(String path, int bytes) throws IOException {
        File file = new File(FileUtils.getStorageRoot() + path);
        // The mkdirs result is ignored; if the directory still can't be made, the FileOutputStream
        // below throws instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Registers the package with the shadow package manager, so the app's package queries see it.
     * Its nonLocalizedLabel is what ApplicationInfo.loadLabel returns, giving the app the label
     * passed in here.
     */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(info);
    }

    /** Lets the app run for a while: background work, posted work, animations. */
    public static void settle(int seconds) throws InterruptedException {
        // Each of the seconds times 10 rounds moves the looper clock 100 ms, so settle(2) covers 2
        // s of app time. Each round also sleeps 5 ms of real time so background threads can run.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Each test is a new process: process-wide singletons of the app and of androidx (FileProvider's paths of this test's storage) start afresh. */
    public static void newProcess() throws Exception {
        // Sets the throttle singleton's last click time to -1000, so no click time from an earlier
        // test is kept.
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(ClickThrottle.getInstance(), -1000L);
        // Clearing the cached factory makes androidx build a new one, bound to this test's
        // Application rather than a previous one.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // FileProvider caches its path setup per authority, and clearing the cache makes it read
        // the paths again for this test's storage.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Lets the app run until the value is there (background work posts to the main looper). */
    public static <T> T await(Callable<T> value) throws Exception {
        // Up to 1000 rounds of 50 ms looper time, 50 s of app time in all, before the wait fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.call();
            // Both null and Boolean.FALSE count as not ready, so the callable can be a boolean
            // condition or return the object being waited for. Any other value, Boolean.TRUE
            // included, is returned.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(5);
        }
        // fail throws an AssertionError, so the return below is never reached.
        fail("timed out");
        return null;
    }

    /** The platform's media index over every file in storage (MediaStore.Files "external"). */
    public static void indexMedia() {
        // Registers MediaIndex under the MediaStore authority, so content resolver queries on
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
    }

    public static class MediaIndex extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            add(cursor, FileUtils.getStorageDirectory(), projection);
            return cursor;
        }

        private void add(MatrixCursor cursor, File dir, String[] projection) {
            File[] files = dir.listFiles();
            // listFiles returns null when dir is not a readable directory; that branch then adds
            // nothing.
            if (files == null) return;
            for (File f : files) {
                if (f.isDirectory()) {
                    add(cursor, f, projection);
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // DATA gets the absolute path and SIZE the length in bytes. Every other
                    // requested column, such as an id column, gets the file's hashCode.
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? f.getAbsolutePath()
                            : MediaStore.MediaColumns.SIZE.equals(projection[i]) ? f.length() : (Object) f.hashCode();
                }
                cursor.addRow(row);
            }
        }

        /**
         * The write methods change nothing and report no rows touched.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
