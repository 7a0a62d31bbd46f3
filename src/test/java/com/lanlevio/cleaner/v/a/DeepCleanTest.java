/*
 * Robolectric tests for the deep-clean tab of the main screen. Each test writes files into indexed
 * test storage, opens tab 1 of the pager, and opens a row or tile. The detail page then loads into
 * the fragment container, where its list, header and delete flow are checked. The helpers share
 * the main field: openTab sets it, and openRow, confirmDelete and read depend on it, so openTab
 * has to run first. Each delete ends in a CommonCleanResultActivity start, whose freed-size extra
 * the test compares with the sizes of the files written.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static com.lanlevio.cleaner.function.viewmodel.Storage.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The deep-clean tab of the main screen and its pages. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {

    /**
     * A reward server rule from Screens, kept running for every test in the class.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();
    /**
     * The main screen that openTab opened; the other helpers use it for fragments, starts and
     * content resolution.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Indexes the media in the test storage before each test.
        Storage.indexMedia();
        // Without this permission the scans would see none of the files written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the main screen, moves the pager to page 1 (the deep-clean tab), lets the work settle,
     * and returns the root view of that tab.
     */
    private View openTab() throws Exception {
        main = Screens.openMain();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle(3);
        return main.findViewById(R.id.deep_func_view).getRootView();
    }

    /** Opens the page of a deep-clean row (0 large, 1 APK, 2 residue, 3 duplicates). */
    private View openRow(View tab, int row) throws Exception {
        RecyclerView rows = tab.findViewById(R.id.recycler_view);
        // await keeps polling until the row's view holder exists, because the rows bind only after
        // loading.
        await(() -> rows.findViewHolderForAdapterPosition(row)).itemView.findViewById(R.id.root).performClick();
        settle(1);
        // The detail page is a fragment in the detail container, not a new activity.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail).getView();
    }

    /** Nothing selected is refused; select all, delete, confirm: the clean page runs and the result page gets the freed size. */
    private long deleteAll(View page) throws Exception {
        // The dialog shown before the first delete tap; if that dialog is still the latest one
        // afterwards, the tap with nothing selected opened no confirm dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.tv_delete).performClick();
        settle(1);
        assertSame(shown, ShadowDialog.getLatestDialog());
        page.findViewById(R.id.lay_check_all).performClick();
        settle(1);
        return confirmDelete(page);
    }

    private long confirmDelete(View page) throws Exception {
        // Relies on something already being selected, either by deleteAll or by the page's default
        // selection.
        page.findViewById(R.id.tv_delete).performClick();
        settle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Waits for the clean to finish and start the result screen.
        await(() -> shadowOf(main).peekNextStartedActivity());
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        // The freed byte count passed to the result screen, or -1 if the extra is missing.
        return result.getLongExtra("intent_key_clean_size", -1);
    }

    /** The bytes another app reads from a URI the page hands on. */
    private byte[] read(Uri uri) throws Exception {
        // Reads through the content resolver, as an app handed the URI would.
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The page's header shows this title and the back icon. */
    private static void assertHeader(View page, String title) {
        assertEquals(title, ((TextView) page.findViewById(R.id.title_ftv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_left).getVisibility());
    }

    /** The header shows the storage use from StatFs. */
    @Test
    public void storageHeader() throws Exception {
        // StatFs for the storage root reports 100 blocks in total, 20 free and 20 available. Used
        // space is (100 - 20) / 100 = 80%. Available space is 20 blocks × 4096 bytes = 81920
        // bytes, with 4096 being the block size that Robolectric's StatFs shadow reports.
        ShadowStatFs.registerStats(FileUtils.getStorageRoot(), 100, 20, 20);
        View tab = openTab();
        assertEquals("80%", ((TextView) tab.findViewById(R.id.tv_mem_percent)).getText().toString());
        assertEquals(main.getString(R.string.disk_mem_available, FileUtils.formatFileSize(20L * 4096)),
                ((TextView) tab.findViewById(R.id.tv_mem_available)).getText().toString());
    }

    /** Large files over 10 MB are listed, opened by another app through the FileProvider, and deleted. */
    @Test
    public void largeFiles() throws Exception {
        // 11 MB is above the 10 MB limit, while the 1 KB file is below it and stays off the list.
        File big = write("/Movies/big.mp4", 11 * 1024 * 1024);
        File small = write("/Movies/small.mp4", 1024);
        View page = openRow(openTab(), 0);
        assertHeader(page, main.getString(R.string.dc_large_file_detail_title));
        // a tap hands the file on through the FileProvider (content://)
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(
                FileProvider.getUriForFile(main, "com.lanlevio.cleaner.to.fileprovider", big), "video/mp4");
        // Registers a handler for the view intent, so the tap finds an app to start.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(open, new ResolveInfo());
        ((RecyclerView) page.findViewById(R.id.rcv_detail)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(open.getData(), started.getData());
        // The whole file can be read through the content URI.
        assertEquals(big.length(), read(started.getData()).length);
        // Only the large file is listed, so select-all frees exactly its length.
        assertEquals(big.length(), deleteAll(page));
        assertFalse(big.exists());
        assertTrue(small.exists());
    }

    /** APK files are grouped as installed (this app's) / not installed (another app's) and deleted. */
    @Test
    public void apkFiles() throws Exception {
        File own = write("/Download/app.apk", 0);
        // The app's built resource package stands in as this app's APK, so it lands in the
        // installed group.
        Files.copy(Paths.get("target/resources.ap_"), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File other = write("/Download/other.apk", 0);
        // A separate test APK falls into the not-installed group.
        Files.copy(Paths.get("src/test/resources/other.apk"), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
        View page = openRow(openTab(), 1);
        assertHeader(page, main.getString(R.string.dc_apk_detail_title));
        RecyclerView groups = page.findViewById(R.id.rcv_detail);
        // Position 1 is the header of the not-installed group.
        assertEquals(main.getString(R.string.uninstalled),
                ((TextView) groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_title)).getText().toString());
        // Tapping the header expands the group: there are then two headers and its one APK, three
        // items in all.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1);
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("Other", ((TextView) groups.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Select-all deletes both APKs, so the freed size is the sum of their lengths.
        assertEquals(own.length() + other.length(), deleteAll(page));
        assertFalse(own.exists() || other.exists());
    }

    /** Residue of uninstalled apps only is listed and cleaned. */
    @Test
    public void uninstallResidue() throws Exception {
        // Installing the app that owns the data directory makes its files count as an installed
        // app's data, not as residue.
        install("com.qiyi.video", "爱奇艺");
        File residue = write("/baidu/searchbox/cache.db", 800);
        File installedData = write("/Android/data/com.qiyi.video/files/v.dat", 900);
        View page = openRow(openTab(), 2);
        assertHeader(page, main.getString(R.string.dc_residue_detail_title));
        // Only the 800-byte file under the baidu folder is listed.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rcv_detail)).getAdapter().getItemCount());
        assertEquals(800, deleteAll(page));
        assertFalse(residue.exists());
        assertTrue(installedData.exists());
    }

    /** Same-named files form a group, offered selected but for its first file, which the delete keeps. */
    @Test
    public void duplicates() throws Exception {
        // Two 300-byte files named photo.jpg in different folders form one duplicate group.
        File first = write("/DCIM/a/photo.jpg", 300);
        File second = write("/DCIM/b/photo.jpg", 300);
        View page = openRow(openTab(), 3);
        assertHeader(page, main.getString(R.string.dc_repeat_detail_title));
        // No select-all is needed because every file but the first is preselected; one copy of 300
        // bytes is freed.
        assertEquals(300, confirmDelete(page));
        // Exactly one of the two files remains; the test does not fix which one counts as first.
        assertTrue(first.exists() != second.exists());
    }

    /** The picture tile lists pictures by date; a tap opens the viewer, which shows it through the FileProvider; deleting removes them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the viewer decodes the picture from the provider's file descriptor
    public void pictures() throws Exception {
        // Writes a real 8×8 JPEG, so that the viewer can decode it.
        File picture = write("/DCIM/p.jpg", 0);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The compressed length is what the clean must report as freed.
        long size = picture.length();
        // A music file in storage that the picture tile's page is checked around.
        write("/Music/s.mp3", 200);
        View tab = openTab();
        RecyclerView tiles = tab.findViewById(R.id.recycler_view2);
        // Tile 0 of the second list opens the picture page.
        await(() -> tiles.findViewHolderForAdapterPosition(0)).itemView.performClick();
        settle(1);
        View page = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail).getView();
        assertHeader(page, "图片管理");
        RecyclerView list = page.findViewById(R.id.rcv_detail);
        // Position 1 is tapped to open the picture, as position 0 of the date-grouped list holds
        // no picture.
        await(() -> list.findViewHolderForAdapterPosition(1)).itemView.performClick();
        PhotoViewActivity viewer = Screens.follow(main, PhotoViewActivity.class);
        assertHeader(viewer.getWindow().getDecorView(), main.getString(R.string.photo_view_title));
        assertNotNull(((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable());
        // The viewer's FileProvider URI, built with the ".to.fileprovider" suffix, yields the
        // picture's exact bytes.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                read(AppUtils.getUriForFileWithSuffix(viewer, picture, ".to.fileprovider")));
        assertEquals(size, deleteAll(page));
        assertFalse(picture.exists());
    }
}
