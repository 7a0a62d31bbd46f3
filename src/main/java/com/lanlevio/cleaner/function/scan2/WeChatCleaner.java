/*
 * Finds media and cache files under the MicroMsg storage folder and reports each one, grouped by
 * an integer category, to a ScanListener. The constructor builds a category-to-paths map, first
 * from WeChatDbUtils and then from a folder scan whose entries override any with the same key.
 * cleanAll then starts one io-scheduler task per category, which walks its paths either as
 * storage-relative patterns (cleanPaths) or as absolute folders with an optional extension filter
 * (cleanCategory), and counts finished categories in finishedCount to fire onFinish. Files are
 * only reported to the listener; nothing here deletes them.
 */
package com.lanlevio.cleaner.function.scan2;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanlevio.cleaner.constant.StatusCodes;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.to.base.common.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class WeChatCleaner {

    private final static String logTag = "WxCleanManager";

    /**
     * Category number to the paths scanned for it; filled once by the constructor and read by
     * every cleanAll run.
     */
    private Map<Integer, List<String>> categoryPaths = new HashMap<>();
    /**
     * Shared by all tasks of one cleanAll run and reset at its start.
     */
    private AtomicInteger finishedCount = new AtomicInteger();

    public final static String voiceDirName = "voice2";
    public final static String imageDirName = "image2";
    public final static String videoDirName = "video";
    public final static String downloadDirName = "Download";
    public final static String emojiDirName = "emoji";

    /**
     * Static, so the first lookup fixes the folder for the whole process, even when neither
     * candidate exists.
     */
    private static File cachedMicroMsgDir = null;

    private static class SingletonHolder {
        static WeChatCleaner instance = new WeChatCleaner();
    }

    public static WeChatCleaner getInstance() {
        return SingletonHolder.instance;
    }

    public WeChatCleaner() {
        loadAllCategories();
    }

    public File getMicroMsgDir() {
        if (cachedMicroMsgDir == null) {
            File primaryDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
            // The lowercase "tencent" path is preferred; the capitalised one is returned whenever
            // the lowercase one is missing, whether or not it exists itself.
            cachedMicroMsgDir = primaryDir.exists() ? primaryDir : new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg");
        }
        return cachedMicroMsgDir;
    }

    private List<String> listAccountDirs() {
        List<String> accountDirs = new ArrayList<>();
        // Account folders are recognised only by a name of exactly 32 ASCII letters or digits
        // directly inside MicroMsg.
        Pattern accountPattern = Pattern.compile("[A-Za-z0-9]{32}");
        File weChatDir = getMicroMsgDir();
        if (weChatDir == null || !weChatDir.exists() || !weChatDir.isDirectory()) return accountDirs;
        File[] files = weChatDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (accountPattern.matcher(file.getName()).matches()) {
                    accountDirs.add(file.getName());
                }
            }
        }
        return accountDirs;
    }

    private void resetFinishedCount() {
        finishedCount.set(0);
    }

    private void loadAllCategories() {
        Map<Integer, List<String>> sqliteFiles = loadMediaCacheMap();
        categoryPaths.putAll(sqliteFiles);

        // This putAll runs second, so for keys 3 to 7 the scanned lists replace whatever the
        // database map held; when MicroMsg has no entries the scan returns an empty map and the
        // database values stay.
        Map<Integer, List<String>> initFiles = scanCategories();
        categoryPaths.putAll(initFiles);

        Logger.debug(logTag, "CleanMap Size", categoryPaths.size());
    }

    public Map<Integer, List<String>> loadMediaCacheMap() {
        return WeChatDbUtils.loadWeChatTables(BaseApplication.getInstance());
    }

    public Map<Integer, List<String>> scanCategories() {
        Map<Integer, List<String>> categories = new HashMap<>(5);

        File weChatDir = getMicroMsgDir();
        File[] files = weChatDir.listFiles();
        // Also covers a missing MicroMsg folder, since listFiles then returns null.
        if (files == null || files.length == 0) {
            return categories;
        }

        List<String> videoPaths = new ArrayList<>();
        List<String> imagePaths = new ArrayList<>();
        List<String> voicePaths = new ArrayList<>();
        List<String> emojiPaths = new ArrayList<>();
        List<String> downloadPaths = new ArrayList<>();
        // Keys are fixed here: 5 video, 4 image, 6 voice, 7 emoji and 3 download.
        categories.put(5, videoPaths);
        categories.put(4, imagePaths);
        categories.put(6, voicePaths);
        categories.put(7, emojiPaths);
        categories.put(3, downloadPaths);

        // Only two levels are examined, each subfolder of MicroMsg and its direct children; a
        // child named exactly image2, video, voice2 or emoji is added to its list, so every
        // account folder that has one contributes a path.
        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            File[] childs = file.listFiles();
            if (childs == null) {
                continue;
            }
            for (File child : childs) {
                String fileName = child.getName();
                String filePath = child.getAbsolutePath();
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                switch (fileName) {
                    case imageDirName: {
                        imagePaths.add(filePath);
                        break;
                    }
                    case videoDirName: {
                        videoPaths.add(filePath);
                        break;
                    }
                    case voiceDirName: {
                        voicePaths.add(filePath);
                        break;
                    }
                    case emojiDirName: {
                        emojiPaths.add(filePath);
                        break;
                    }
                    default: {

                    }
                }
            }
        }
        // Both download paths are added even if they do not exist; the walkers return early on a
        // missing folder.
        downloadPaths.add(new File(weChatDir, downloadDirName).getAbsolutePath());
        downloadPaths.add(FileUtils.getStorageRoot() + "/Download/WeiXin");
        return categories;
    }

    public void cleanPaths(int category, List<String> paths, ScanListener listener) {
        if (paths == null || paths.isEmpty()) return;
        FileWalker.FileVisitor visitor = (file, size) -> {
            if (listener != null) {
                listener.onFileFound(category, new FileItem(file));
            }
        };
        for (String path : paths) {
            if (path == null) continue;

            if (path.contains("********")) {
                // Account folders are listed afresh for each placeholder path; when none are found
                // that path yields nothing.
                List<String> accounts = listAccountDirs();
                if (accounts != null && accounts.size() > 0) {
                    List<String> realPaths = expandWildcard(accounts, path);
                    for (String realPath : realPaths) {
                        FileWalker.visitPath(realPath, visitor);
                    }
                }
            } else if (path.contains("/*.")) {
                FileWalker.visitFilesEndingWith(path, visitor);
            } else {
                FileWalker.visitPath(path, visitor);
            }
        }
    }

    private List<String> expandWildcard(List<String> accounts, String prefix) {
        List<String> list = new ArrayList<>();
        for (String account : accounts) {
            String fullPath = prefix.replace("********", account);
            list.add(fullPath);
        }
        return list;
    }

    /**
     * Each task runs on an io thread, so listener callbacks arrive off the calling thread and can
     * interleave across categories. Within a task onCategoryDone always comes before the counter
     * increment, and only the task whose increment equals the number of categories calls onFinish.
     */
    public void cleanAll(@NonNull ScanListener listener) {
        resetFinishedCount();
        for (Map.Entry<Integer, List<String>> entry : this.categoryPaths.entrySet()) {
            Observable.create(emitter -> {
                int category = entry.getKey();
                List<String> paths = entry.getValue();
                // StatusCodes.isPrimaryState selects the storage-relative pattern walk; every
                // other category gets the absolute-folder walk in cleanCategory.
                if(StatusCodes.isPrimaryState(category)){
                    cleanPaths(category, paths, listener);
                }else{
                    cleanCategory(category, paths, listener);
                }
                listener.onCategoryDone(category);
                int count = finishedCount.incrementAndGet();
                if (count == categoryPaths.size()) {
                    listener.onFinish();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 清理分类文件
     */
    public void cleanCategory(int category, List<String> paths, ScanListener listener) {
        // Only keys 4 and 5 have extensions; for any other category the list is empty, so under
        // the secondary filter no file passes.
        final List<String> extensions = getExtensions(category);
        if (StatusCodes.isSecondaryState(category)) {
            List<File> weChatDirs = new ArrayList<>();
            // For secondary categories two fixed WeiXin folders, one inside MicroMsg and one under
            // Pictures, are checked first, before and regardless of paths.
            weChatDirs.add(new File(getMicroMsgDir(), "WeiXin"));
            weChatDirs.add(new File(FileUtils.getStorageRoot()+"/Pictures", "WeiXin"));
            for (File weChatDir : weChatDirs) {
                cleanWeChatFolder(category, weChatDir, extensions, listener);
            }
        }
        if (paths == null || paths.isEmpty()) return;
        for (String path : paths) {
            // Unlike cleanPaths, these paths are used as absolute paths, and the walk stops two
            // folder levels below each root.
            File rootDir = new File(path);
            FileWalker.visitFilesDepth(rootDir, 1, 3, new FileWalker.FileVisitor() {
                @Override
                public void onFile(File file, long size) {
                    if (StatusCodes.isSecondaryState(category)) {
                        String ext = FileUtils.getFileExtension(file);
                        if (TextUtils.isEmpty(ext)) {
                            return;
                        }
                        // Comparison is exact and case-sensitive against entries that include the
                        // leading dot, so a match needs getFileExtension to return the same form,
                        // for example ".jpg".
                        if (!extensions.contains(ext)) {
                            return;
                        }
                    }
                    if (listener != null) {
                        FileItem item = new FileItem(file);
                        listener.onFileFound(category, item);
                    }
                }
            });
        }
    }

    private void cleanWeChatFolder(int category, File weChatDir, List<String> ext, ScanListener listener) {
        // maxDepth 1 limits this walk to files directly inside weChatDir, so subfolders are not
        // entered; items are built with FileItem(1, file) rather than FileItem(file).
        FileWalker.visitFilesDepth(weChatDir, 1, 1, new FileWalker.FileVisitor() {
            @Override
            public void onFile(File file, long size) {
                String filePath = FileUtils.getFileExtension(file);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                if (!ext.contains(filePath)) {
                    return;
                }
                if (listener != null) {
                    FileItem item = new FileItem(1, file);
                    listener.onFileFound(category, item);
                }
            }
        });
    }

    /**
     * Returns a new list on each call: 4 gives four image extensions, 5 gives ".mp4", and every
     * other category gives an empty list.
     */
    private List<String> getExtensions(int category) {
        List<String> extensions = new ArrayList<>();
        switch (category) {
            case 4: {
                extensions.add(".jpg");
                extensions.add(".jpeg");
                extensions.add(".png");
                extensions.add(".gif");
                break;
            }
            case 5: {
                extensions.add(".mp4");
                break;
            }
        }
        return extensions;
    }
}
