/*
 * Finds large files and same-named files on shared storage, and reports total and available space
 * of the storage root. Large files come from two independent routes: queryLargeMediaFiles reads
 * the MediaStore files table, while findLargeFiles walks the directory tree through
 * collectLargeFiles. findDuplicateFiles walks the same tree with collectDuplicateFiles, filling a
 * name-keyed map and keeping only names seen more than once. All methods are static, keep no state
 * between calls and run their I/O on the calling thread.
 */
package com.lanlevio.cleaner.function.scan2;

import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileScanner {

    /**
     * 查找存储卡中的文件
     * @param sizeThreshold 文件大小阈值(MB)
     * @return 大于阈值的文件列表，查询失败时为 null
     */
    public static List<FileItem> queryLargeMediaFiles(int sizeThreshold) {
        // Stays null until the try starts, so a null cursor and the catch both return null; an
        // empty list means the query worked and nothing matched.
        List<FileItem> itemList = null;
        Cursor cursor = null;
        try {
            itemList = new ArrayList<>();
            String[] columns = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE};
            // No selection, arguments or sort order are given, so every row of the external files
            // table is read and the size filter runs in Java.
            cursor = BaseApplication.getInstance().getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    columns,
                    null,
                    null,
                    null);

            if (cursor == null) {
                return null;
            }

            String filePath;
            float fileSize;
            File file;
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                filePath = cursor.getString(dataIndex);
                // Bytes become megabytes by dividing by 1024 twice; 5,242,880 bytes gives exactly
                // 5.0, which is not above a threshold of 5 because the test below is strict.
                fileSize = (float) (cursor.getLong(sizeIndex) * 1.0 / 1024 / 1024);
                file = new File(filePath);
                // The exists check drops rows whose file is no longer on disk.
                if (fileSize > sizeThreshold && file.exists()) {
                    itemList.add(new FileItem(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading rows discards the items collected so far.
            return null;
        } finally {
            // Closing in finally releases the cursor on success, early return and exception alike.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return itemList;
    }

    /**
     * Byte snapshot produced by getStorageInfo; both fields are public and mutable.
     */
    public static class SpaceInfo {
        public long totalBytes;
        public long availableBytes;

        public SpaceInfo(long totalBytes, long availableBytes) {
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
        }

        //used percent (0.0~1.0)
        public float getUsedRatio() {
            // Used bytes over total bytes; for 100 total and 25 available this returns 0.75.
            return (totalBytes - availableBytes) * 1f / totalBytes;
        }
    }


    /**
     * 扫描出存储空间的大小
     *
     * @return SpaceInfo
     */
    public static SpaceInfo getStorageInfo() {
        String path = FileUtils.getStorageRoot();
        StatFs statFs = new StatFs(path);

        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlock = statFs.getAvailableBlocksLong();
        long freeBlock = statFs.getFreeBlocksLong();
        long totalByte = statFs.getTotalBytes();
        long availableByte = statFs.getAvailableBytes();

        // Each size is a block count times the block size; available blocks are those usable by
        // ordinary apps, so 1,000 available blocks of 4,096 bytes give 4,096,000 available bytes.
        SpaceInfo spaceInfo = new FileScanner.SpaceInfo(blockCount * blockSize, availableBlock * blockSize);
        return spaceInfo;
    }

    /**
     * Walks the whole storage directory on the calling thread and returns an empty list, not null,
     * when nothing exceeds the threshold.
     */
    public static List<FileItem> findLargeFiles(int sizeThresholdMB) {
        File rootDir = FileUtils.getStorageDirectory();
        List<FileItem> result = new ArrayList<>();
        collectLargeFiles(rootDir, sizeThresholdMB, result);
        return result;
    }

    /**
     * 递归收集大于阈值的文件
     *
     * @param rootFile 起始文件或目录
     * @param sizeThresholdMB 文件大小阈值(MB)
     * @param outList 结果列表
     */
    private static void collectLargeFiles(File rootFile, int sizeThresholdMB, List<FileItem> outList) {
        if (rootFile == null || outList == null) return;
        // Read before the type test but used only for plain files below.
        long size = rootFile.length();
        if (rootFile.isDirectory()) {
            // listFiles yields null for unreadable directories, which are then skipped;
            // directories themselves are never added.
            File children[] = rootFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectLargeFiles(child, sizeThresholdMB, outList);
                }
            }
            return;
        }

        float sizeMB = (float) (size * 1.0 / 1024 / 1024);
        // Same strict megabyte comparison as queryLargeMediaFiles.
        if (sizeMB > sizeThresholdMB) {
            outList.add(new FileItem(rootFile));
        }
    }

    /**
     * Recursively appends each non-empty file to the list keyed by its bare name, so files in
     * different folders with the same name share a group whatever their contents.
     */
    private static void collectDuplicateFiles(File file, Map<String, List<FileItem>> outMap) {
        if (file == null || outMap == null) return;

        if (file.isDirectory()) {
            File children[] = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    collectDuplicateFiles(c, outMap);
                }
            }
        } else {

            // Files that FileUtils.isNoMediaFile accepts are left out of grouping.
            if (FileUtils.isNoMediaFile(file)) {
                return;
            }
            // Zero-length files are skipped, so empty files with the same name are not reported.
            if (!(file != null && file.length() > 0)) {
                return;
            }


            String name = file.getName();
            List<FileItem> group = outMap.get(name);
            if (group == null) {
                group = new ArrayList<>();
                outMap.put(name, group);
            }
            group.add(new FileItem(file));
        }
    }

    //按文件名分组，返回同名文件多于一个的分组
    public static List<FileGroup> findDuplicateFiles(){
        File rootDir = FileUtils.getStorageDirectory();
        // LinkedHashMap keeps names in first-seen traversal order, which becomes the order of the
        // returned groups.
        Map<String, List<FileItem>> groupMap = new LinkedHashMap<>();
        collectDuplicateFiles(rootDir, groupMap);

        List<FileGroup> duplicateGroups = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> g : groupMap.entrySet()) {
            List<FileItem> files = g.getValue();
            // Only names with at least two files become a FileGroup; with a.jpg in two folders and
            // b.jpg in one, only a.jpg is returned.
            if (files.size() > 1){
                duplicateGroups.add(new FileGroup(g.getKey(), files));
            }
        }

        return duplicateGroups;
    }


}
