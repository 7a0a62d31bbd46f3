/*
 * Holds a junk-clean screen's data in LiveData and runs each scan and each delete as a one-shot
 * RxJava observable composed with ThreadSwitchTransformer. The four category loaders fill
 * largeFiles, apkGroups, apps and residualGroups, mark their entry in categories and publish
 * selectedType; scanMediaFiles fills the audio, video, image and document lists. The select,
 * compute and count methods read those same lists and the flags on their items. cleanType routes
 * to deleteFiles, cleanApps or cleanResiduals, which shrink the held lists, sum freed bytes into
 * cleanedBytes and publish them through selectedSize and cleanedType. A clean only sees data a
 * loader has already stored.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.function.scan.ApkFileScanner;
import com.lanlevio.cleaner.function.scan.UninstallResidueScanner;
import com.lanlevio.cleaner.function.scan2.FileScanner;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.model.clean.GroupManager;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.native_.MultiTypeAdapter;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.rx.ThreadSwitchTransformer;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JunkCleanViewModel extends AndroidViewModel {

    /**
     * Builds categories in the order large files, APK, app, residual; the loaders address entries
     * by position 0 to 3, so this order has to match those indexes.
     */
    public JunkCleanViewModel(@NonNull Application application) {
        super(application);
        categories.add(new MultiTypeAdapter.ViewBean(2, TYPE_LARGE_FILE, 0));
        categories.add(new MultiTypeAdapter.ViewBean(2, TYPE_APK, 0));
        categories.add(new MultiTypeAdapter.ViewBean(2, TYPE_APP, 0));
        categories.add(new MultiTypeAdapter.ViewBean(2, TYPE_RESIDUAL, 0));
    }

    private static final int QUERY_LARGE_FILES = 10;
    /**
     * Suffix lists for scanMediaFiles; matching is a case-sensitive endsWith on the whole path, so
     * "a.JPG" matches nothing, and no suffix in one list ends another list's suffix, so a file
     * lands in at most one media list.
     */
    private static final String[] audioExtensions = {".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};
    private static final String[] videoExtensions = {".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".mov"};
    private static final String[] documentExtensions = {".zip",".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"};
    private static final String[] imageExtensions = {".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};
    /**
     * Filled only by loadFilesByType, whatever type it was given.
     */
    public final MutableLiveData<List<FileItem>> largeFiles = new MutableLiveData<>();

    public void loadLargeFiles() {
        loadFilesByType(QUERY_LARGE_FILES);
    }


    /**
     * Reads every row of the external MediaStore Files table, keeps rows whose DATA path still
     * exists on disk, and sorts them into four lists by suffix. Results go out through postValue,
     * which may be called from any thread, because this body runs wherever ThreadSwitchTransformer
     * subscribes it. The Object event and the empty subscriber only mark completion.
     */
    @SuppressLint("CheckResult")
    public void scanMediaFiles() {
        Observable.create((ObservableEmitter<Object> emitter) -> {
            final List<FileItem> foundAudios;
            final List<FileItem> foundDocuments;
            final List<FileItem> foundImages;
            final List<FileItem> foundVideos;

            Cursor cursor = null;
            try {
                Context context = BaseApplication.getInstance();
                cursor = context.getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                        null, null, null
                );

                // 查询失败时不发出任何事件
                if (cursor == null) {
                    return;
                }

                int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

                foundAudios = new ArrayList<>();
                foundDocuments = new ArrayList<>();
                foundImages = new ArrayList<>();
                foundVideos = new ArrayList<>();

                // A row whose file is gone is skipped; a null DATA value makes new File throw,
                // which drops to the catch below.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    File file = new File(path);
                    if (!file.exists()) continue;
                    FileItem item = new FileItem(file);

                    for (String a : audioExtensions) {
                        if (path.endsWith(a)) {
                            foundAudios.add(item);
                            break;
                        }
                    }
                    for (String v : videoExtensions) {
                        if (path.endsWith(v)) {
                            foundVideos.add(item);
                            break;
                        }
                    }
                    for (String d : documentExtensions) {
                        if (path.endsWith(d)) {
                            foundDocuments.add(item);
                            break;
                        }
                    }
                    for (String i : imageExtensions) {
                        if (path.endsWith(i)) {
                            foundImages.add(item);
                            break;
                        }
                    }
                }
                // Published only after the whole cursor is read, so observers never see a partial
                // list.
                audioFiles.postValue(foundAudios);
                videoFiles.postValue(foundVideos);
                imageFiles.postValue(foundImages);
                documentFiles.postValue(foundDocuments);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 完成后发一个事件
            emitter.onNext(new Object());
            emitter.onComplete();

        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(
                        event -> { },
                        throwable -> { }
                );
    }


    /**
     * Holds the installed and uninstalled groups built by AppGroupCallback, in that order.
     */
    public final MutableLiveData<List<FileGroup>> apkGroups = new MutableLiveData<>();

    /**
     * Each group carries a checked flag that the app selection and clean methods read and change.
     */
    public final MutableLiveData<List<RubbishGroup>> apps = new MutableLiveData<>();
    /**
     * Groups from FileScanner.findDuplicateFiles; the residual selection methods treat item 0 of
     * each group as the copy to keep.
     */
    public final MutableLiveData<List<FileGroup>> residualGroups = new MutableLiveData<>();

    public final MutableLiveData<List<FileItem>> imageFiles = new MutableLiveData<>();//PNG、JPG
    public final MutableLiveData<List<FileItem>> videoFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> audioFiles = new MutableLiveData<>();//音乐
    public final MutableLiveData<List<FileItem>> documentFiles = new MutableLiveData<>();//PDF、WORD

    /**
     * Written by each loader as it finishes, so after loadAll it holds the type of whichever load
     * completed last.
     */
    public final MutableLiveData<Integer> selectedType = new MutableLiveData<>();
    public final MutableLiveData<Integer> fileCount = new MutableLiveData<>();
    /**
     * Set to the freed byte total each time a clean finishes.
     */
    public final MutableLiveData<Long> selectedSize = new MutableLiveData<>();

    /**
     * Posted once per deleted path; LiveData merges posts made before the main thread runs them,
     * so observers may see only the last path of a batch.
     */
    public final MutableLiveData<String> deletedPath = new MutableLiveData<>();
    public final MutableLiveData<Object> refreshSignal = new MutableLiveData<>();
    /**
     * Set right after selectedSize, so an observer of cleanedType can read the new freed total
     * from selectedSize.
     */
    public final MutableLiveData<Integer> cleanedType = new MutableLiveData<>();

    public static final int TYPE_LARGE_FILE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_RESIDUAL = 3;

    public static final int TYPE_AUDIO = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_DOCUMENT = 7;
    public static final int TYPE_IMAGE = 8;

    public final List<MultiTypeAdapter.ViewBean> categories = new ArrayList<>();

    /**
     * Every type reaches queryLargeMediaFiles through the default branch, and the result always
     * replaces largeFiles and marks categories entry 0, whatever type was passed.
     */
    @SuppressLint("CheckResult")
    public void loadFilesByType(int type) {
        Observable.create((ObservableEmitter<List<FileItem>> emitter) -> {
            List<FileItem> files;

            switch (type) {
                default:
                case QUERY_LARGE_FILES:
                    files = FileScanner.queryLargeMediaFiles(type);
                    break;
            }

            emitter.onNext(files);
            emitter.onComplete();
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(fileItems -> {
                    // setValue requires the main thread, so this subscriber depends on
                    // ThreadSwitchTransformer delivering results there.
                    largeFiles.setValue(fileItems);
                    categories.get(0).setState(1);
                    selectedType.setValue(TYPE_LARGE_FILE);
                }, throwable -> {
                });
    }


    /**
     * Starts five independent loads; nothing here waits for or orders them, so each observer must
     * handle its list arriving at any time.
     */
    public void loadAll() {
        loadLargeFiles();
        loadResiduals();
        loadApkGroups();
        loadApps();
        scanMediaFiles();
    }

    /**
     * Shared by all three clean paths: reset to 0 when a clean starts and added to as items go, so
     * a read during a clean sees a partial sum.
     */
    private long cleanedBytes = 0;

    public long getCleanedBytes() {
        return cleanedBytes;
    }


    /**
     * Stores the duplicate groups as the residual category and marks categories entry 3.
     */
    @SuppressLint("CheckResult")
    public void loadResiduals() {
        Observable.create((ObservableEmitter<List<FileGroup>> emitter) -> {
            List<FileGroup> duplicates = FileScanner.findDuplicateFiles();
            emitter.onNext(duplicates);
            emitter.onComplete();
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(fileGroups -> {
                    residualGroups.setValue(fileGroups);
                    categories.get(3).setState(1);
                    selectedType.postValue(TYPE_RESIDUAL);
                }, throwable -> {
                });
    }


    /**
     * Returns a new list ordered by last-modified time, newest first, leaving the input's order
     * untouched; times 100, 300 and 200 come out as 300, 200, 100. A null on either side compares
     * as equal.
     */
    public List<FileItem> sortBySize(List<FileItem> list) {
        List<FileItem> sortedList = new ArrayList<>(list);
        Collections.sort(sortedList, (o1, o2) -> {
            if (o1 == null || o2 == null) return 0;
            long diff = o1.getLastModified() - o2.getLastModified();
            if (diff == 0) return 0;
            return diff < 0 ? 1 : -1; // 降序
        });
        return sortedList;
    }


    /**
     * The emitter is handed to AppGroupCallback, so a value arrives only when the scanner calls
     * onScanFinished; the lambda itself emits nothing.
     */
    @SuppressLint("CheckResult")
    public void loadApkGroups() {
        Observable.create((ObservableEmitter<List<FileGroup>> emitter) -> {
            new ApkFileScanner().scan(new AppGroupCallback(this, emitter));
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(fileGroups -> {
                    apkGroups.setValue(fileGroups);
                    categories.get(1).setState(1);
                    selectedType.postValue(TYPE_APK);
                }, throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void loadApps() {
        Observable.create((ObservableEmitter<List<RubbishGroup>> emitter) -> {
            // The result arrives through AppListCallback, which is handed this emitter.
            new UninstallResidueScanner().scan(new AppListCallback(this, emitter));
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(rubbishGroups -> {
                    apps.setValue(rubbishGroups);
                    categories.get(2).setState(1);
                    selectedType.postValue(TYPE_APP);
                }, throwable -> {
                });
    }

    /**
     * Sums sizes from the values currently held; a type with no data yet, or an unknown type,
     * gives 0. For TYPE_APK the sizes come from the flattened copy that getListByType builds
     * across both groups.
     */
    public long getTotalSize(int type) {
        long count = 0;
        switch (type) {
            case TYPE_APK:
            case TYPE_LARGE_FILE: {
                List<FileItem> s = getListByType(type);
                if (s != null) {
                    for (FileItem r : s) {
                        count += r.getSize();
                    }
                }
                return count;
            }
            // App and residual totals use each group's own getTotalSize instead of summing items
            // here.
            case TYPE_APP:
                List<RubbishGroup> apps2 = apps.getValue();
                if (apps2 != null && !apps2.isEmpty())
                    for (RubbishGroup a : apps2) {
                        count += a.getTotalSize();
                    }
                return count;
            case TYPE_RESIDUAL:
                List<FileGroup> residualGroups2 = residualGroups.getValue();
                if (residualGroups2 != null && !residualGroups2.isEmpty())
                    for (FileGroup a : residualGroups2) {
                        count += a.getTotalSize();
                    }
                return count;
            case TYPE_AUDIO:
                List<FileItem> as = audioFiles.getValue();
                if (as == null || as.size() == 0) return count;
                for (FileItem r : as) {
                    count += r.getSize();
                }
                return count;
            case TYPE_VIDEO:
                List<FileItem> vs = videoFiles.getValue();
                if (vs == null || vs.size() == 0) return count;
                for (FileItem r : vs) {
                    count += r.getSize();
                }
                return count;
            case TYPE_IMAGE:
                List<FileItem> is = imageFiles.getValue();
                if (is == null || is.size() == 0) return count;
                for (FileItem r : is) {
                    count += r.getSize();
                }
                return count;
            case TYPE_DOCUMENT:
                List<FileItem> ds = documentFiles.getValue();
                if (ds == null || ds.size() == 0) return count;
                for (FileItem r : ds) {
                    count += r.getSize();
                }
                return count;
        }
        return count;
    }

    /**
     * Only starts the delete; the freed size arrives later through selectedSize and cleanedType.
     * Any other type value does nothing.
     */
    public void cleanType(int type) {
        switch (type) {
            case TYPE_APK:
            case TYPE_LARGE_FILE:
            case TYPE_AUDIO:
            case TYPE_VIDEO:
            case TYPE_DOCUMENT:
            case TYPE_IMAGE:
                // For TYPE_APK this is a fresh copy, so removals in deleteFiles leave the items,
                // flagged deleted, inside the apkGroups lists; for the other types it is the list
                // held by the LiveData, which shrinks in place without a new value being set.
                List<FileItem> list = getListByType(type);
                deleteFiles(type, list);
                break;
            case TYPE_APP: {
                cleanApps();
                break;
            }
            case TYPE_RESIDUAL:
                cleanResiduals();
                break;
        }

    }

    /**
     * Counts checked app groups and adds their total sizes; the third argument is true only when
     * at least one group is checked and all of them are. With no app data the callback is not
     * called.
     */
    public void computeAppSelection(GroupManager.SelectionCallback selectionCallback) {
        List<RubbishGroup> libs = apps.getValue();
        if (libs == null || libs.isEmpty()) return;

        long size = 0;
        int count = 0;
        for (RubbishGroup i : libs) {
            if (i.isChecked()) {
                count++;
                size += i.getTotalSize();
            }
        }
        if (selectionCallback != null) {
            boolean lib = count > 0 && count == libs.size();
            selectionCallback.onSelection(count, size, lib);
        }
    }

    /**
     * Gives null for app, residual and unknown types, and for a list type whose LiveData has no
     * value yet; TYPE_APK always gives a list, possibly empty.
     */
    private @Nullable List<FileItem> getListByType(int type) {
        List<FileItem> files = null;
        switch (type) {
            case TYPE_APK: {
                // 将所有 FileGroup 的 FileItem 扁平化为一个列表再计算
                files = new ArrayList<>(); // 初始化以避免 NullPointerException
                List<FileGroup> fileGroups = apkGroups.getValue();
                if (fileGroups != null) {
                    for (FileGroup group : fileGroups) {
                        List<FileItem> groupItems = group.getFiles();
                        if (groupItems != null && !groupItems.isEmpty()) {
                            files.addAll(groupItems);
                        }
                    }
                }
                break;
            }
            case TYPE_LARGE_FILE:
                files = largeFiles.getValue();
                break;

            case TYPE_AUDIO:
                files = audioFiles.getValue();
                break;
            case TYPE_VIDEO:
                files = videoFiles.getValue();
                break;
            case TYPE_IMAGE:
                files = imageFiles.getValue();
                break;
            case TYPE_DOCUMENT:
                files = documentFiles.getValue();
                break;
        }

        return files;
    }

    /**
     * Emits the bytes freed by removing every selected item, or 0 for a null or empty list; two
     * selected items of 10 and 30 bytes emit 40, and unselected items stay in the list.
     */
    @SuppressLint("CheckResult")
    private void deleteFiles(int type, List<FileItem> finalFiles) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                cleanedBytes = 0;
                if (finalFiles != null && !finalFiles.isEmpty()) {
                    // 使用 Iterator 进行安全的遍历和移除
                    Iterator<FileItem> itemIterator = finalFiles.iterator();
                    while (itemIterator.hasNext()) {
                        FileItem item = itemIterator.next();
                        if (item.isSelected()) {
                            String path = item.getPath();
                            // The result of deleteFileByPath is not checked, so an item counts as
                            // freed and leaves the list even if its file remains.
                            FileUtils.deleteFileByPath(path);
                            item.setDeleted(true);
                            itemIterator.remove(); // 安全地移除
                            deletedPath.postValue(path);
                            cleanedBytes += item.getSize();
                        }
                    }
                    emitter.onNext(cleanedBytes);
                } else {
                    emitter.onNext(0L);
                }
                emitter.onComplete();
            }
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Runs after the emission; only APK cleans post the sticky IndexedValue
                        // event.
                        selectedSize.setValue(aLong);
                        cleanedType.setValue(type);
                        if (type == TYPE_APK)
                            EventBusHelper.postSticky(new IndexedValue<>(258));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Only changes flags on the groups; no LiveData is set, so views must be refreshed by the
     * caller.
     */
    public void selectAllApps(boolean select) {
        List<RubbishGroup> libs = apps.getValue();
        if (libs == null || libs.isEmpty()) {
            return;
        }

        for (RubbishGroup i : libs) {
            if (i != null)
                i.setChecked(select);
        }
    }

    /**
     * total counts null entries too, so one null in the list keeps the third argument false.
     * Unlike computeAppSelection, the callback is still called, with zeros, when there is no data.
     */
    public void computeSelection(int type, GroupManager.SelectionCallback selectionCallback) {
        List<FileItem> finalFiles = getListByType(type);

        long size = 0;
        int count = 0;
        int total = 0;
        if (finalFiles != null && !finalFiles.isEmpty()) {
            total = finalFiles.size();
            for (FileItem i : finalFiles) {
                if (i != null && i.isSelected()) {
                    count++;
                    size += i.getSize();
                }
            }
        }
        if (selectionCallback != null) {
            boolean lib = count > 0 && count == total;
            selectionCallback.onSelection(count, size, lib);
        }
    }

    /**
     * For TYPE_APK the copied list holds the same FileItem objects as the groups, so the flags
     * change inside apkGroups as well.
     */
    public void selectAllOfType(int type, boolean select) {
        List<FileItem> finalFiles = getListByType(type);
        if (finalFiles == null || finalFiles.isEmpty()) return;

        for (FileItem i : finalFiles) {
            if (i != null)
                i.setSelected(select);
        }
    }

    /**
     * For each checked group, deletes every entry path and counts an entry's size only when
     * deletePath reports success; the group leaves apps either way. When apps has no value the
     * observable ends without emitting or completing.
     */
    @SuppressLint("CheckResult")
    public void cleanApps() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                cleanedBytes = 0;
                List<RubbishGroup> libs = apps.getValue();
                if (libs == null) {
                    return;
                }

                Iterator<RubbishGroup> iterator = libs.iterator();
                while (iterator.hasNext()) {
                    RubbishGroup f = iterator.next();

                    if (f.isChecked()) {
                        // 遍历删除操作
                        for (RubbishEntity j : f.getEntries()) {
                            if (FileUtils.deletePath(j.filePath)) {
                                cleanedBytes += j.size;
                                deletedPath.postValue(j.filePath);
                            }
                        }

                        iterator.remove();
                    }
                }
                emitter.onNext(cleanedBytes);
                emitter.onComplete();
            }
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        selectedSize.setValue(aLong);
                        cleanedType.setValue(TYPE_APP);
                        // Posted after every app clean, even when no bytes were freed.
                        EventBusHelper.postSticky(new IndexedValue<>(259));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Item 0 of each group is the kept copy: selecting it still adds to count and size but makes
     * the third argument false, which also needs every other item selected. A group of three with
     * items 1 and 2 selected gives count 2 and true; selecting item 0 too gives count 3 and false.
     * With no data the callback is not called.
     */
    public void computeResidualSelection(GroupManager.SelectionCallback selectionCallback) {
        List<FileGroup> libs = residualGroups.getValue();
        if (libs == null || libs.isEmpty()) return;

        long size = 0;
        int count = 0;
        boolean reserved = true;
        boolean lib = true;
        for (FileGroup g : libs) {
            List<FileItem> Items = g.getFiles();
            for (int i = 0; i < Items.size(); i++) {
                FileItem f = Items.get(i);
                if (i == 0) {//保留的
                    // 全选状态要求每组保留的第一项未被选中
                    if (f.isSelected()) {
                        size += f.getSize();
                        count++;
                        reserved = false;
                    }

                } else {
                    if (f.isSelected()) {
                        size += f.getSize();
                        count++;
                    } else {
                        lib = false;
                    }
                }
            }

        }

        if (selectionCallback != null)
            selectionCallback.onSelection(count, size, lib && reserved);

    }

    /**
     * Media types fall to the default and return 0. Residuals count every item across groups, item
     * 0 included.
     */
    public int getCount(int type) {
        switch (type) {
            default:
                return 0;
            case TYPE_LARGE_FILE:
            case TYPE_APK: {
                List<FileItem> files = getListByType(type);
                return files != null ? files.size() : 0;
            }
            case TYPE_APP: {
                List<RubbishGroup> files = apps.getValue();
                return files == null || files.isEmpty() ? 0 : files.size();
            }
            case TYPE_RESIDUAL: {
                List<FileGroup> files = residualGroups.getValue();
                int count = 0;
                if (files == null || files.isEmpty()) return count;
                for (FileGroup i : files) {
                    count += i.getFiles().size();
                }
                return count;
            }

        }

    }

    /**
     * Expands each group when selecting and collapses it when clearing, and always clears item 0,
     * so after selectAllResiduals(true) computeResidualSelection reports true.
     */
    public void selectAllResiduals(boolean select) {
        List<FileGroup> libs = residualGroups.getValue();
        if (libs == null || libs.isEmpty()) {
            return;
        }

        for (FileGroup lib : libs) {
            lib.setExpanded(select);
            List<FileItem> items = lib.getFiles();
            for (int j = 0; j < items.size(); j++) {
                FileItem i = items.get(j);
                if (j == 0)
                    i.setSelected(false);
                else
                    i.setSelected(select);
            }
        }

    }


    /**
     * Deletes every selected item, a selected item 0 included, and emits the bytes freed. A group
     * of three with its two copies selected keeps one item, so the group leaves residualGroups
     * while its last file stays on disk.
     */
    @SuppressLint("CheckResult")
    public void cleanResiduals() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                cleanedBytes = 0;

                List<FileGroup> libs = residualGroups.getValue();
                if (libs == null || libs.isEmpty()) {
                    emitter.onNext(0L);
                    emitter.onComplete();
                    return;
                }

                Iterator<FileGroup> groupIterator = libs.iterator();
                while (groupIterator.hasNext()) {
                    FileGroup g = groupIterator.next();
                    List<FileItem> items = g.getFiles();

                    Iterator<FileItem> itemIterator = items.iterator();
                    while (itemIterator.hasNext()) {
                        FileItem f = itemIterator.next();
                        if (f.isSelected()) {
                            String path = f.getPath();
                            // As in deleteFiles, a failed delete still counts the item and removes
                            // it.
                            FileUtils.deleteFileByPath(path);
                            f.setDeleted(true);
                            itemIterator.remove(); // ✅ 安全删除
                            deletedPath.postValue(path);
                            cleanedBytes += f.getSize();
                        }
                    }

                    // ✅ 删除整个 group（如果它为空或只剩一个）
                    if (items.isEmpty() || items.size() == 1) {
                        groupIterator.remove(); // ✅ 安全删除整个组
                    }
                }

                emitter.onNext(cleanedBytes);
                emitter.onComplete();
            }
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        selectedSize.setValue(aLong);
                        // Unlike the APK and app cleans, no sticky event is posted here.
                        cleanedType.setValue(TYPE_RESIDUAL);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Groups items under the string DateUtils.formatDate gives for their last-modified time, with
     * groups in the order each key first appears: A on day 1, B on day 2 and C on day 1 give day 1
     * [A, C] then day 2 [B]. Feeding it sortBySize output puts the newest day first.
     */
    public List<FileGroup> groupByDate(List<FileItem> fileItemList) {
        // 用 LinkedHashMap 保证插入顺序
        Map<String, List<FileItem>> dateMap = new LinkedHashMap<>();

        // 按日期分组
        for (FileItem item : fileItemList) {
            String dateKey = DateUtils.formatDate(item.getLastModified());
            List<FileItem> group = dateMap.get(dateKey);
            if (group == null) {
                group = new ArrayList<>();
                dateMap.put(dateKey, group);
            }
            group.add(item);
        }

        // 将 Map 转换为 List<FileGroup>
        List<FileGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : dateMap.entrySet()) {
            FileGroup fileGroup = new FileGroup(entry.getKey(), entry.getValue());
            // Every date group starts selected.
            fileGroup.setSelected(true);
            result.add(fileGroup);
        }

        return result;
    }

}
