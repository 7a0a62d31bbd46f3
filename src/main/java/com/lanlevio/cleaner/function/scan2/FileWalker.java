/*
 * Walks files on external storage or under a given folder and hands each file, with its length, to
 * a FileVisitor callback. visitFilesEndingWith reads one folder for a name suffix, visitPath
 * recurses without limit from a storage-relative path, and visitFilesDepth recurses to an optional
 * depth while skipping no-media and empty files.
 */
package com.lanlevio.cleaner.function.scan2;

import android.os.Environment;

import com.lib.common.utils.FileUtils;

import java.io.File;

public class FileWalker {

    public interface FileVisitor {
        /**
         * 遍历到文件调用
         *
         * @param file 文件
         * @param size 文件大小
         */
        void onFile(File file, long size);
    }

    public static void visitFilesEndingWith(String suffix, FileVisitor visitor) {
        File fullFile = new File(Environment.getExternalStorageDirectory(), suffix);
        File parentFile = fullFile.getParentFile();
        String subSuffix = fullFile.getName().substring(1);
        if (parentFile.exists() && parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            if (files == null) return;
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                filePath = filePath.toLowerCase();
                if (filePath.endsWith(subSuffix.toLowerCase())) {
                    long size = 0;
                    if (file.exists() && file.isFile()) {
                        size = file.length();
                    }
                    if (visitor != null) {
                        visitor.onFile(file, size);
                    }
                }
            }
        }
    }

    public static void visitPath(String path, FileVisitor visitor) {
        File fullFile = new File(Environment.getExternalStorageDirectory(), path);
        if (fullFile.exists()) {
            visitFilesRecursive(fullFile, visitor);
        }
    }

    public static void visitFiles(File rootDir, FileVisitor visitor) {
        visitFilesDepth(rootDir, 1, -1, visitor);
    }

    /**
     * depth is the level of rootDir, counted from 1, and a negative maxDepth means no limit. With
     * depth 1 and maxDepth 3 the root is listed at level 1 and its subfolders at levels 2 and 3,
     * so files up to two folders below the root are visited; maxDepth 1 visits only the root's own
     * files. visitor must be non-null here.
     */
    public static void visitFilesDepth(File rootDir, int depth, int maxDepth, FileVisitor visitor) {
        if (rootDir == null) return;
        if (maxDepth >= 0 && depth > maxDepth) {
            return;
        }
        File[] files = rootDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                visitFilesDepth(file, depth + 1, maxDepth, visitor);
            } else {
                if(FileUtils.isNoMediaFile(file))continue;
                long size = 0;
                if (file.exists() && file.isFile()) {
                    size = file.length();
                }
                // Empty files are never reported by this walk, unlike visitFilesRecursive.
                if (size == 0) continue;
                visitor.onFile(file, size);
            }
        }
    }

    /**
     * Recurses with no depth limit; zero-length files are still reported and a null visitor is
     * tolerated.
     */
    private static void visitFilesRecursive(File rootDir, FileVisitor visitor) {
        // 获取所有文件
        File[] files = rootDir.listFiles();
        if (files == null || files.length <= 0) return;
        for (File file : files) {
            if (file.isDirectory()) {
                visitFilesRecursive(file, visitor);
            } else {
                if(FileUtils.isNoMediaFile(file))continue;
                long size = 0;
                if (file.exists() && file.isFile()) {
                    size = file.length();
                }
                if (visitor != null) {
                    visitor.onFile(file, size);
                }
            }
        }
    }
}
