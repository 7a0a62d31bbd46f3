package com.lanlevio.cleaner.function.viewmodel;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JunkCleanViewModelTest {
    private JunkCleanViewModel viewModel;

    @Before
    public void setUp() {
        Storage.indexMedia();
        viewModel = new JunkCleanViewModel(BaseApplication.getInstance());
    }

    private long clean(int type) throws Exception {
        viewModel.selectedSize.setValue(null);
        viewModel.cleanType(type);
        return await(viewModel.selectedSize::getValue);
    }

    /** J10: files over 10 MB in the media index are listed; the selected ones are deleted. */
    @Test
    public void largeFiles() throws Exception {
        File big = write("/Movies/big.mp4", 11 * 1024 * 1024);
        write("/Movies/small.mp4", 1024 * 1024);
        viewModel.loadLargeFiles();
        List<FileItem> files = await(viewModel.largeFiles::getValue);
        assertEquals(1, files.size());
        assertEquals(big.length(), viewModel.getTotalSize(JunkCleanViewModel.TYPE_LARGE_FILE));

        viewModel.selectAllOfType(JunkCleanViewModel.TYPE_LARGE_FILE, true);
        assertEquals(big.length(), clean(JunkCleanViewModel.TYPE_LARGE_FILE));
        assertFalse(big.exists());
    }

    /** J11: an APK of an installed package lands in the installed group and is deleted when selected. */
    @Test
    public void apkFiles() throws Exception {
        File apk = write("/Download/app.apk", 0);
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        viewModel.loadApkGroups();
        List<FileGroup> groups = await(viewModel.apkGroups::getValue);
        assertEquals(1, groups.get(0).getFiles().size());
        assertEquals(0, groups.get(1).getFiles().size());

        viewModel.selectAllOfType(JunkCleanViewModel.TYPE_APK, true);
        assertEquals(apk.length(), clean(JunkCleanViewModel.TYPE_APK));
        assertFalse(apk.exists());
    }

    /** J12: residue of uninstalled packages only; the checked apps' folders are deleted. */
    @Test
    public void uninstallResidue() throws Exception {
        install("com.qiyi.video", "爱奇艺");
        File residue = write("/baidu/searchbox/cache.db", 800);
        File installedData = write("/Android/data/com.qiyi.video/files/v.dat", 900);
        viewModel.loadApps();
        List<RubbishGroup> apps = await(viewModel.apps::getValue);
        assertEquals(1, apps.size());
        assertEquals(800, apps.get(0).getTotalSize());

        assertEquals(800, clean(JunkCleanViewModel.TYPE_APP));
        assertFalse(residue.exists());
        assertTrue(installedData.exists());
    }

    /** J13: same-named files form a group; select-all keeps the first of each group. */
    @Test
    public void duplicates() throws Exception {
        File first = write("/DCIM/a/photo.jpg", 300);
        File second = write("/DCIM/b/photo.jpg", 300);
        write("/DCIM/c/other.jpg", 300);
        viewModel.loadResiduals();
        List<FileGroup> groups = await(viewModel.residualGroups::getValue);
        assertEquals(1, groups.size());

        viewModel.selectAllResiduals(true);
        assertEquals(300, clean(JunkCleanViewModel.TYPE_RESIDUAL));
        assertTrue(first.exists() != second.exists());
    }

    /** J14: the media index is split into pictures, videos, music and documents; a type's selected files are deleted. */
    @Test
    public void mediaByType() throws Exception {
        File image = write("/DCIM/p.jpg", 100);
        write("/Music/s.mp3", 200);
        write("/Documents/d.pdf", 300);
        write("/Movies/m.mp4", 400);
        viewModel.scanMediaFiles();
        await(viewModel.documentFiles::getValue);
        assertEquals(100, viewModel.getTotalSize(JunkCleanViewModel.TYPE_IMAGE));
        assertEquals(200, viewModel.getTotalSize(JunkCleanViewModel.TYPE_AUDIO));
        assertEquals(300, viewModel.getTotalSize(JunkCleanViewModel.TYPE_DOCUMENT));
        assertEquals(400, viewModel.getTotalSize(JunkCleanViewModel.TYPE_VIDEO));

        viewModel.selectAllOfType(JunkCleanViewModel.TYPE_IMAGE, true);
        assertEquals(100, clean(JunkCleanViewModel.TYPE_IMAGE));
        assertFalse(image.exists());
    }
}
