/*
 * Scans video caches and cleans selected video files. scanJunk runs a VideoCacheScanner, walks
 * each reported path recursively to collect video files into AppRubbish groups, and publishes them
 * in groups. cleanSelected deletes the selected files, removes them from their groups, reports
 * each one through cleanedItem and the freed byte count through totalSize. After each stage, a
 * sticky StatEvent is posted with the remaining selected size under the same key: enabled is false
 * after a scan and true after a clean.
 */
package com.lanlevio.cleaner.function.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.function.model.StatEvent;
import com.lanlevio.cleaner.function.scan.CacheScanner;
import com.lanlevio.cleaner.function.scan.VideoCacheScanner;
import com.lanlevio.cleaner.rubbish.model.AppRubbish;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.model.rubbish.RubbishFile;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.rx.ThreadSwitchTransformer;
import com.lib.common.utils.FileTypeUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JunkScanViewModel extends ViewModel {

    public final MutableLiveData<List<AppRubbish>> groups = new MutableLiveData<>();
    /**
     * Holds the bytes freed by the last cleanSelected run, counting only files whose deletion
     * succeeded.
     */
    public final MutableLiveData<Long> totalSize = new MutableLiveData<>();
    public final MutableLiveData<RubbishFile> cleanedItem = new MutableLiveData<>();
    /**
     * Reset to 0 at the start of cleanSelected and reused there as the running total of freed
     * bytes.
     */
    public long selectedSize;

    /**
     * Sums each group's selected size. It returns 0 when groups is unset or empty.
     */
    private long computeSelectedSize() {
        long result = 0;
        if (groups.getValue() != null && groups.getValue().size() > 0) {
            for (AppRubbish junkGroup : groups.getValue()) {
                result += junkGroup.getSelectedSize();
            }
        }
        return result;
    }

    public void scanJunk() {
        Observable.create(new ObservableOnSubscribe<List<RubbishGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RubbishGroup>> emitter) throws Exception {
                VideoCacheScanner scanner = new VideoCacheScanner();
                scanner.scan(new CacheScanner.ScanCallback() {
                    @Override
                    public void onScanFinished(RubbishCategory category) {
                        // The category is used without a null check here, unlike in
                        // AppListCallback.
                        List<RubbishGroup> secondTryData = category.getGroups();
                        emitter.onNext(secondTryData);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGroupScanned(RubbishGroup group) {}
                });
            }
        }).map(new Function<List<RubbishGroup>, List<AppRubbish>>() {
            @Override
            public List<AppRubbish> apply(List<RubbishGroup> junkGroups) throws Exception {
                List<AppRubbish> groups = new ArrayList<>();
                // Each scanned group becomes an AppRubbish with the same app name and package
                // name. Its files come from recursively walking every entry path.
                for (RubbishGroup entry : junkGroups) {
                    AppRubbish group = new AppRubbish(entry.getAppName(), entry.getPackageName());
                    for (RubbishEntity rubbish : entry.getEntries()) {
                        File junkFile = new File(rubbish.filePath);
                        collectFiles(junkFile, group);
                    }
                    // Each group is marked checked before it is published.
                    group.setChecked(true);
                    groups.add(group);
                }
                return groups;
            }
        }).compose(new ThreadSwitchTransformer<>())
        .subscribe(new Consumer<List<AppRubbish>>() {
            @Override
            public void accept(List<AppRubbish> junkGroups) throws Exception {
                groups.setValue(junkGroups);
                // Once the new groups are set, computeSelectedSize reflects the freshly scanned
                // files, and the event is posted with enabled false.
                EventBus.getDefault()
                        .postSticky(new StatEvent("key_main_entry_short_video", computeSelectedSize(), false));
            }
        });
    }


    public void cleanSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                selectedSize = 0;
                if (groups.getValue() != null && groups.getValue().size() > 0) {
                    for (AppRubbish group : groups.getValue()) {
                        // An explicit Iterator is used so that items can be removed during the
                        // loop without a ConcurrentModificationException.
                        Iterator<RubbishFile> iterator = group.getFiles().iterator();
                        while (iterator.hasNext()) {
                            RubbishFile item = iterator.next();
                            if (item.selected) {
                                boolean deleted = FileUtils.deletePath(item.path);
                                // Only successful deletions add to the freed total, but the item
                                // is removed from its group either way. For example, selected
                                // files of 3 MB and 5 MB, where the second deletion fails, give a
                                // total of 3 MB, and both items are removed.
                                if (deleted) {
                                    selectedSize += item.size;
                                }
                                iterator.remove();
                                // postValue is used because this may run off the main thread. It
                                // is called once per removed item.
                                cleanedItem.postValue(item);
                            }
                        }
                    }
                }
                emitter.onNext(selectedSize);
                emitter.onComplete();
            }
        }).compose(new ThreadSwitchTransformer<>())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                totalSize.setValue(size);
                // Sent after removal, so the size counts only the files that are still selected,
                // and the event is posted with enabled true.
                EventBus.getDefault().postSticky(new StatEvent("key_main_entry_short_video", computeSelectedSize(), true));
            }
        });
    }

    /**
     * Directories are searched recursively. A null listFiles result, such as for an unreadable
     * directory, skips that branch. Only regular files that FileTypeUtils.isVideo accepts are
     * added, each with its current length.
     */
    private void collectFiles(File file, AppRubbish group) {
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles == null) {
                return;
            }
            for (File subFile : subFiles) {
                collectFiles(subFile, group);
            }
        } else if (FileTypeUtils.isVideo(file.getAbsolutePath())) {
            group.addFile(new RubbishFile(file.getAbsolutePath(), file.length(), true));
        }
    }
}
