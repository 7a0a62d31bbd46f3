/*
 * Drives DownloadActivity from its launch to the installer. A small file is written where the
 * install action will read it, and the confirm dialog's positive button runs that action. The
 * started view intent is then checked, and its content URI is read back through the resolver.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.sdk.internal.ApkInstaller;

import com.lanlevio.cleaner.function.viewmodel.Storage;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /** The confirm dialog runs the download action on "确定", and the installer reads the APK through the FileProvider. */
    @Test
    public void confirmThenInstall() throws Exception {
        Storage.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Content is written first so that reading the install URI later has bytes to compare.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk bytes".getBytes());
        }
        // The URL is only carried along; the action passed here installs the file already written.
        DownloadActivity.launch(app, "http://127.0.0.1/app.apk",
                () -> ApkInstaller.installApkByPath(app, apk.getAbsolutePath()));
        Intent launch = shadowOf(app).getNextStartedActivity();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, launch).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the finish and the install start
        // are visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lanlevio.cleaner.fileprovider", install.getData().getAuthority());
        // Opening the URI through the resolver shows the provider maps it back to the same file.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals("apk bytes", new String(in.readAllBytes()));
        }
    }
}
