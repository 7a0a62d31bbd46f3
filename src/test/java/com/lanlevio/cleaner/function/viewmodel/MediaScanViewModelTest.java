package com.lanlevio.cleaner.function.viewmodel;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevio.cleaner.db.RubbishQueries;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaScanViewModelTest {

    /** J2: the one-key scan finds ad junk, app cache and residue by the rules with real sizes; the clean deletes the checked groups only. */
    @Test
    public void scanAllThenCleanSelected() throws Exception {
        install("com.tencent.mm", "微信");
        install("com.UCMobile", "UC");
        File ad = write("/tencent/MicroMsg/sns_ad_landingpages/a.dat", 2000);
        File cache = write("/Android/data/com.tencent.mm/cache/c.tmp", 3000);
        File residue = write("/baidu/searchbox/r.log", 500);
        File installedAppData = write("/UCDownloads/x.bin", 700);

        MediaScanViewModel viewModel = new MediaScanViewModel();
        viewModel.scanAll();
        List<RubbishCategory> categories = await(viewModel.scanItems::getValue);

        assertEquals(3, categories.size());
        assertEquals(5500, viewModel.getTotalSize());
        RubbishGroup residueGroup = categories.get(2).getGroups().get(0);
        assertEquals("百度", residueGroup.getAppName());
        assertEquals(500, residueGroup.getTotalSize());

        residueGroup.setChecked(false);
        viewModel.scanItems.setValue(null);
        viewModel.cleanSelected(false);
        await(viewModel.scanItems::getValue);

        assertEquals(5000, viewModel.selectedSize);
        assertFalse(ad.exists());
        assertFalse(cache.exists());
        assertTrue(residue.exists());
        assertTrue(installedAppData.exists());
        // the APK step replaces only the APK rows: the rules stay
        assertEquals(3, RubbishQueries.getVideoRubbish().size());
    }
}
