/*
 * Scans fixed directory lists under the storage root and reports each file found to a
 * ScanListener, sorted into numbered categories. The constructor builds categoryPaths once through
 * initPaths, resolving every entry against the root cached by getRootPath. scan starts one
 * background task per category on the RxJava io scheduler; each task walks its paths with
 * FileWalker, filters by the category suffix, then reports the category done. The shared
 * finishedCount lets the last task to finish call onFinish, so listener callbacks arrive on
 * background threads and from several categories at once.
 */
package com.lanlevio.cleaner.function.scan2;

import android.text.TextUtils;

import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class QqCacheScanner {

    private static final String TAG = "QQCleanManager";
    /**
     * Filled lazily by getRootPath and then reused, so the root is fixed at first use.
     */
    private String rootPath;

    /**
     * Written only while the constructor runs; scan tasks only read it afterwards.
     */
    private Map<Integer/*category*/, List<String> /*cache files path*/> categoryPaths = new HashMap<>();

    //多线程处理每个分类
    private AtomicInteger finishedCount = new AtomicInteger();

    /**
     * Parent folder searched by findUserIdDirs; rebuilt from the storage root on each call instead
     * of using the cached rootPath.
     */
    private File getMobileQqDir(){
        return new File(FileUtils.getStorageRoot() + "/tencent/MobileQQ");
    }

    public QqCacheScanner() {
        initPaths();
    }

    /**
     * Runs from the constructor, so the storage root must be resolvable when the singleton is
     * first created; the keys are the category numbers passed to the listener and to getSuffix.
     */
    private void initPaths() {
        //缓存文件
        List<String> caches = new ArrayList<>();
        caches.add(resolvePath("/.qmt"));
        caches.add(resolvePath("/tencent/blob/mqq"));
        caches.add(resolvePath("/Tencent/Midas/log"));
        caches.add(resolvePath("/Qmap/RasterMap/Grid"));
        caches.add(resolvePath("/Tencent/MobileQQ/iar"));
        caches.add(resolvePath("/Tencent/MobileQQ/kata"));
        caches.add(resolvePath("/tencent/MobileQQ/card"));
        caches.add(resolvePath("/Tencent/MobileQQ/emoji"));
        caches.add(resolvePath("/Tencent/MobileQQ/thumb"));
        caches.add(resolvePath("/Tencent/MobileQQ/early"));
        caches.add(resolvePath("/.AppCenterWebBuffer_QQ"));
        caches.add(resolvePath("/Tencent/MobileQQ/.gift"));
        caches.add(resolvePath("/Tencent/tassistant/pic"));
        caches.add(resolvePath("/Tencent/tassistant/log"));
        caches.add(resolvePath("/Tencent/tassistant/cache"));
        caches.add(resolvePath("/Tencent/MobileQQ/.apollo"));
        caches.add(resolvePath("/Tencent/MobileQQ/appicon"));
        caches.add(resolvePath("/Tencent/MobileQQ/ar_model"));
        caches.add(resolvePath("/Tencent/MobileQQ/portrait"));
        caches.add(resolvePath("/Tencent/MobileQQ/.pendant"));
        caches.add(resolvePath("/Tencent/MobileQQ/DoutuRes"));
        caches.add(resolvePath("/Tencent/MobileQQ/photoplus"));
        caches.add(resolvePath("/Tencent/MobileQQ/status_ic"));
        caches.add(resolvePath("/Tencent/MobileQQ/RedPacket"));
        caches.add(resolvePath("/Tencent/MobileQQ/qqconnect"));
        caches.add(resolvePath("/Tencent/MobileQQ/voicechange"));
        caches.add(resolvePath("/Tencent/MobileQQ/profilecard"));
        caches.add(resolvePath("/Tencent/MobileQQ/WebViewCheck"));
        caches.add(resolvePath("/Tencent/MobileQQ/babyQIconRes"));
        caches.add(resolvePath("/Tencent/MobileQQ/msgpushnotify"));
        caches.add(resolvePath("/QQSecureDownload/.CacheADImage"));
        caches.add(resolvePath("/Tencent/qzone/.AppCenterImgCache"));
        caches.add(resolvePath("/Tencent/tbs/com.tencent.mobileqq"));
        caches.add(resolvePath("/Tencent/MobileQQ/signaturetemplate"));
        caches.add(resolvePath("/Tencent/wtlogin/com.tencent.mobileqq"));
        caches.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/file"));
        caches.add(resolvePath("/Android/data/com.tencent.mobileqq/files/.info"));
        caches.add(resolvePath("/Android/data/com.tencent.mobileqq/files/tbslog"));
        caches.add(resolvePath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        caches.add(resolvePath("/Tencent/MobileQQ/diskcache"));
        caches.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        caches.add(resolvePath("/Android/data/com.qzone"));
        caches.add(resolvePath("/Android/data/com.tencent.mobileqq/qzone"));
        // Category 2 gets an empty suffix from getSuffix, so every file under these folders is
        // reported.
        categoryPaths.put(2, caches);

        //聊天图片
        List<String> videosCache = new ArrayList<>();
        videosCache.add(resolvePath("/tencent/MobileQQ/chatpic"));
        videosCache.add(resolvePath("/tencent/MobileQQ/shortvideo/thumbs"));
        videosCache.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        videosCache.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        categoryPaths.put(4, videosCache);

        //视频文件
        List<String> videos = new ArrayList<>();
        videos.add(resolvePath("/tencent/MobileQQ/shortvideo"));
        videos.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        videos.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/superplayer"));
        categoryPaths.put(5, videos);

        //接收的文件
        List<String> files = new ArrayList<>();
        files.add(resolvePath("/tencent/QQfile_recv"));
        files.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        categoryPaths.put(3, files);

        //语音，********为各账号目录
        List<String> voices = new ArrayList<>();
        // scan replaces the asterisk placeholder with each account folder name from
        // findUserIdDirs, giving one concrete path per account.
        voices.add(resolvePath("/tencent/MobileQQ/********/ptt"));
        categoryPaths.put(6, voices);
    }

    public static QqCacheScanner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder defers building the instance, and so the path lists, until getInstance is first
     * called; class initialization creates it once.
     */
    private static class InstanceHolder{
        static QqCacheScanner INSTANCE = new QqCacheScanner();
    }

    private void resetCounter() {
        finishedCount.set(0);
    }

    private String getRootPath() {
        if (rootPath == null) {
            rootPath = FileUtils.getStorageRoot();
        }
        return rootPath;
    }

    /**
     * Plain concatenation, so every argument must begin with a slash.
     */
    private String resolvePath(String path) {
        return getRootPath() + path;
    }

    public void scan(ScanListener listener) {
        // Reset before any task starts, because each task compares its incremented count with the
        // number of categories.
        resetCounter();
        for (Map.Entry<Integer, List<String>> item : categoryPaths.entrySet()) {
            // The emitter is never used; the task does its whole scan inside the create block and
            // emits nothing.
            Observable.create(emitter -> {
                int category = item.getKey();
                List<String> paths = item.getValue();
                File file = null;
                // The video and chat-image categories also scan one extra folder through
                // scanDirectory, which passes different depth arguments and builds items
                // differently from scanPath.
                if (5 == category) {
                    file = new File(getRootPath(), "/Movies");
                } else if (4 == category) {
                    file = new File(getRootPath(), "/Tencent/QQ_Images");
                }
                if (file != null) {
                    scanDirectory(category, file, listener);
                }
                
                String suffix = getSuffix(category);
                for (String path : paths) {
                    if (path.contains("********")) {
                        // Account folders are listed again for every placeholder path; with
                        // accounts 12345 and 67890 the voice path is scanned twice, once per
                        // account.
                        List<String> array = findUserIdDirs();
                        for (String qq : array) {
                            scanPath(category, path.replace("********", qq), suffix, listener);
                        }
                    } else {
                        scanPath(category, path, suffix, listener);
                    }
                }
                if (listener != null) {
                    // Called after all of this category's paths, so its onFileFound calls come
                    // first.
                    listener.onCategoryDone(category);
                }
                // Only the task that brings the count up to the category total, five here, calls
                // onFinish, whichever category that is.
                if (finishedCount.incrementAndGet() == categoryPaths.size()) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();
        }
    }

    private void scanPath(int category, String path, String suffix, ScanListener listener) {
        // Depth arguments 1 and -1 go to FileWalker; an empty suffix reports every visited file,
        // otherwise the absolute path must end with it, such as .mp4 for category 5.
        FileWalker.visitFilesDepth(new File(path), 1, -1, (file, size) -> {
            if (TextUtils.isEmpty(suffix) || file.getAbsolutePath().endsWith(suffix)) {
                if (listener != null) {
                    listener.onFileFound(category, new FileItem(file));
                }
            }
        });
    }

    private void scanDirectory(int category, File dir, ScanListener listener) {
        final String suffix = getSuffix(category);
        FileWalker.visitFilesDepth(dir, 1, 1, new FileWalker.FileVisitor() {
            @Override
            public void onFile(File file, long depth) {
                String path = file.getAbsolutePath();
                String name = file.getName();
                // For category 5 a file must start with the fixed name prefix checked here and
                // also end in .mp4.
                if (5 == category && !name.startsWith("QQ视频")) {
                    return;
                }
                // For category 4 the suffix is empty and endsWith of an empty string is always
                // true, so every visited file is reported.
                if (path.endsWith(suffix)) {
                    if (listener != null) {
                        // Built with FileItem's two-argument constructor, unlike the items from
                        // scanPath.
                        FileItem item = new FileItem(1, file);
                        listener.onFileFound(category, item);
                    }
                }
            }
        });
    }

    private List<String> findUserIdDirs() {
        List<String> result = new ArrayList<>();
        // Only names made wholly of five or more digits count; 12345 matches, while 1234 and
        // ab12345 do not.
        Pattern compile = Pattern.compile("^\\d{5,}$");
        File mobileqq = getMobileQqDir();
        if (mobileqq != null && mobileqq.exists() && mobileqq.isDirectory()) {
            File[] files = mobileqq.listFiles();
            // An empty result when the folder is missing, not a directory or unreadable means
            // placeholder paths are skipped entirely.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (compile.matcher(file.getName()).matches()) {
                        result.add(file.getName());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only category 5 has a suffix; every other category gets an empty string, which both scanners
     * treat as no filter.
     */
    private String getSuffix(int category) {
        switch (category) {
            case 5:
                return ".mp4";
        }
        return "";
    }

}
