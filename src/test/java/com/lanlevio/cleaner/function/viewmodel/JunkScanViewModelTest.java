package com.lanlevio.cleaner.function.viewmodel;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevio.cleaner.model.rubbish.RubbishFile;
import com.lanlevio.cleaner.rubbish.model.AppRubbish;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JunkScanViewModelTest {

    /** J5: the video caches of the TYPE_VIDEO rules are listed per app; only the selected videos are deleted. */
    @Test
    public void scanThenCleanSelectedVideos() throws Exception {
        File kept = write("/Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4", 3000);
        File deleted = write("/Android/data/com.ss.android.ugc.aweme/cache/video/b.mp4", 2000);
        java.nio.file.Files.write(write("/Android/data/com.ss.android.ugc.aweme/cache/video/index.txt", 0).toPath(),
                "not a video".getBytes());

        JunkScanViewModel viewModel = new JunkScanViewModel();
        viewModel.scanJunk();
        List<AppRubbish> groups = await(viewModel.groups::getValue);
        assertEquals(1, groups.size());
        assertEquals(5000, groups.get(0).getTotalSize());

        for (RubbishFile file : groups.get(0).getFiles()) {
            file.selected = file.path.equals(deleted.getPath());
        }
        viewModel.cleanSelected();
        assertEquals(2000L, (long) await(viewModel.totalSize::getValue));
        assertTrue(kept.exists());
        assertFalse(deleted.exists());
    }
}
