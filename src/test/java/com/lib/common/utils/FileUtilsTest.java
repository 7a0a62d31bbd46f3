package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Junk sizes count every file under a folder, and a clean removes the whole folder. */
    @Test
    public void folderSizeAndDelete() throws IOException {
        File root = new File(FileUtils.getDiskCacheDir("com.example.app"));
        write(new File(root, "a.tmp"), 1000);
        write(new File(root, "sub/deeper/b.tmp"), 24);
        new File(root, "empty").mkdirs();

        assertEquals(1024, FileUtils.getFolderSize(root));
        assertEquals("1KB", FileUtils.formatFileSize(FileUtils.getFolderSize(root)));
        assertEquals(0, FileUtils.getFolderSize(new File(root, "missing")));

        assertTrue(FileUtils.deletePath(root.getPath()));
        assertFalse(root.exists());
    }
}
