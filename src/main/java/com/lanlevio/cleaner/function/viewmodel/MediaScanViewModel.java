/*
 * Runs four rubbish scanners in parallel on a five-thread pool and collects the non-empty results
 * into resultGroups. scanAll gives each scanner task a latch of THREAD_COUNT. Each task streams
 * groups to currentItem and totalSize, then stores its category and counts down. A fifth task
 * waits on the latch, appends the non-empty categories in a fixed order, recomputes totalSize from
 * them and posts scanItems. rescanItem and rescanFiles each rerun one scanner and swap its new
 * category in by name. cleanSelected deletes the files of chosen groups in the background, removes
 * those groups and posts the shrunken list back.
 */
package com.lanlevio.cleaner.function.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishQueries;
import com.lanlevio.cleaner.function.scan.AdGarbageScanner;
import com.lanlevio.cleaner.function.scan.ApkFileScanner;
import com.lanlevio.cleaner.function.scan.AppCacheScanner;
import com.lanlevio.cleaner.function.scan.CacheScanner;
import com.lanlevio.cleaner.function.scan.UninstallResidueScanner;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.rx.ThreadSwitchTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 清理状态
 */
public class MediaScanViewModel extends ViewModel {
    /**
     * Must equal the number of scan tasks that call latch.countDown in scanAll, which is four;
     * with more, the waiting task would block forever.
     */
    private static final int THREAD_COUNT = 4;

    /**
     * Five threads let the four scans and the task waiting on their latch all run at the same
     * time.
     */
    private Executor executor = Executors.newFixedThreadPool(5);
    public final MutableLiveData<List<RubbishCategory>> scanItems = new MutableLiveData<>();

    public final MutableLiveData<String>totalSizeText=new MutableLiveData<>();
    public final MutableLiveData scanDone=new MutableLiveData();

    public final MutableLiveData<RubbishGroup> currentItem = new MutableLiveData<>();


    /**
     * Each field is written by its scanner's onScanFinished and read by scanAll's waiting task
     * once the latch reaches zero. Note the pairing: scanMedia stores into apkResult, scanFiles
     * into fileResult and scanVideos into videoResult.
     */
    private RubbishCategory imageResult, videoResult, fileResult, apkResult;

    private List<RubbishCategory> resultGroups = new ArrayList<>();

    /**
     * Sums only the sizes of files that FileUtils.deletePath reported as deleted during the last
     * cleanSelected, which resets it to 0.
     */
    public long selectedSize = 0;

    //正在删除...
    private volatile boolean loading = false;
    /**
     * Scan callbacks add to this total, cleanSelected subtracts from it, and recalculateTotal
     * replaces it with the sum over resultGroups.
     */
    private volatile long totalSize;

    private void postResult() {
        // Uses postValue, so it can be called from the scanner threads as well as from the
        // deletion thread.
        totalSizeText.postValue(FileUtils.formatFileSize(totalSize));
    }

    /**
     * Example: categories of 300 and 200 bytes give a total of 500, and the formatted text is
     * posted. An empty resultGroups gives 0.
     */
    private void recalculateTotal() {
        long total = 0;
        for (RubbishCategory item : resultGroups) {
            total += item.getTotalSize();
        }
        totalSize = total;
        postResult();
    }

    //重新扫描，去除旧的资源
    public void rescanItem(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new UninstallResidueScanner()
                        .scan(new CacheScanner.ScanCallback() {
                            @Override
                            public void onGroupScanned(RubbishGroup group) {
                            }
                            @Override
                            public void onScanFinished(RubbishCategory category) {
                                // The new category is marked checked, just as in the full scan.
                                category.setChecked(true);
                                videoResult=category;
                                int targetPosition=-1;
                                // Takes the first category whose name ends with the new category's
                                // name. If none matches, resultGroups is left as it was, but the
                                // total is still recomputed.
                                for (int i = 0; i < resultGroups.size(); i++) {
                                    if (resultGroups.get(i).getName().endsWith(category.getName())){
                                        targetPosition=i;
                                        break;
                                    }
                                }
                                //重新计算
                                if (targetPosition>=0) {
                                    resultGroups.set(targetPosition, category);
                                }
                                recalculateTotal();
                            }
                        });
            }
        });
    }

    /**
     * Only resultGroups is cleared here, not totalSize, so the live total keeps growing from its
     * old value until the waiting task recomputes it.
     */
    public void scanAll() {
        resultGroups.clear();
        final CountDownLatch latch = new CountDownLatch(THREAD_COUNT);

        scanImages(latch);
        scanMedia(latch);

        scanFiles(latch);

        scanVideos(latch);

        //apk安装包返回我放到图片后面了。，
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //已经是扫描完成

                if (imageResult.getTotalSize() > 0) {
                    resultGroups.add(imageResult);
                }
                if (apkResult.getTotalSize() > 0) {
                    resultGroups.add(apkResult);
                }
                if (videoResult.getTotalSize() > 0) {
                    resultGroups.add(videoResult);
                }
                if (fileResult.getTotalSize() > 0) {
                    resultGroups.add(fileResult);
                }
                // the four scans add to the running total from their own threads: settle it
                recalculateTotal();
                // Posts the same list object that later rescans and cleanSelected change in place.
                scanItems.postValue(resultGroups);
            }
        });
    }

    /**
     * Runs AppCacheScanner; its finished category goes into apkResult.
     */
    private void scanMedia(CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new AppCacheScanner()
                        .scan(new CacheScanner.ScanCallback() {
                            @Override
                            public void onGroupScanned(RubbishGroup group) {  //有数据回调
                                currentItem.postValue(group);
                                totalSize += group.getTotalSize();
                                postResult();
                            }

                            @Override
                            public void onScanFinished(RubbishCategory category) {
                                category.setChecked(true);
                                apkResult = category;
                                latch.countDown();
                            }
                        });
            }
        });
    }

    /**
     * Same pattern as rescanItem, using ApkFileScanner and fileResult. Unlike scanFiles, it leaves
     * the stored database rows untouched.
     */
    public void rescanFiles(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkFileScanner()
                        .scan(new CacheScanner.ScanCallback() {
                            @Override
                            public void onGroupScanned(RubbishGroup group) {
                            }

                            @Override
                            public void onScanFinished(RubbishCategory category) {
                                category.setChecked(true);
                                fileResult=category;
                                int targetPosition=-1;
                                for (int i = 0; i < resultGroups.size(); i++) {
                                    if (resultGroups.get(i).getName().endsWith(category.getName())){
                                        targetPosition=i;
                                        break;
                                    }
                                }
                                //重新计算
                                if (targetPosition>=0) {
                                    resultGroups.set(targetPosition, category);
                                }
                                recalculateTotal();
                            }
                        });
            }
        });
    }

    /**
     * Runs ApkFileScanner. Unlike the other scans, it also marks each streamed group as checked.
     */
    private void scanFiles(CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkFileScanner()
                        .scan(new CacheScanner.ScanCallback() {
                            @Override
                            public void onGroupScanned(RubbishGroup group) {  //有数据回调
                                currentItem.postValue(group);
                                totalSize += group.getTotalSize();
                                group.setChecked(true);
                                postResult();
                            }

                            @Override
                            public void onScanFinished(RubbishCategory category) {
                                // On each full scan, the stored APK rows are replaced with
                                // copies of this category's entries.
                                RubbishQueries.deleteApkItems();
                                List<RubbishEntity> videoItems=new ArrayList<>();
                                for (RubbishEntity entity : category.getEntries()) {
                                    videoItems.add(entity.copy());
                                }

                                RubbishQueries.insertAll(videoItems);
                                category.setChecked(true);
                                fileResult = category;
                                // The countdown happens only after the database replacement, so
                                // scanAll's result step starts after the rows are written.
                                latch.countDown();
                            }
                        });
            }
        });
    }

    //视频
    private void scanVideos(CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new UninstallResidueScanner()
                        .scan(new CacheScanner.ScanCallback() {
                            @Override
                            public void onGroupScanned(RubbishGroup group) {
                                currentItem.postValue(group);
                                totalSize += group.getTotalSize();
                                postResult();
                            }

                            @Override
                            public void onScanFinished(RubbishCategory category) {
                                category.setChecked(true);
                                videoResult = category;
                                latch.countDown();
                            }
                        });
            }
        });
    }


    public long getTotalSize() {
        return totalSize;
    }
    //获取选择的大小
    public long getSelectedSize(boolean checkAll){
        long total = 0;
        for (RubbishCategory c : resultGroups) {
            total += checkAll ? c.getTotalSize() : c.getSelectedSize();
        }
        return total;
    }

    /**
     * Runs AdGarbageScanner; its finished category goes into imageResult.
     */
    private void scanImages(CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new AdGarbageScanner()
                        .scan(new CacheScanner.ScanCallback() {
                            @Override
                            public void onGroupScanned(RubbishGroup group) {  //有数据回调
                                //扫描到单个文件数据
                                currentItem.postValue(group);
                                totalSize += group.getTotalSize();
                                postResult();
                            }

                            @Override
                            public void onScanFinished(RubbishCategory category) {
                                //完成回调
                                category.setChecked(true);
                                imageResult = category;
                                latch.countDown();
                            }
                        });
            }
        });
    }

    /**
     * 删除数据
     */
    public void cleanSelected(final boolean checkAll) {
        // A second call made while a deletion is running is dropped rather than queued.
        if (loading) {
            return;
        }
        selectedSize = 0;
        loading = true;
        Observable.create(new ObservableOnSubscribe<List<RubbishCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RubbishCategory>> emitter) throws Exception {
                boolean deleteUninstall = false;
                boolean deleteEmptyPath = false;
                for (RubbishCategory group : resultGroups) {
                    //一行数据
                    Iterator<RubbishGroup> iterator = group.getGroups().iterator();
                    while (iterator.hasNext()) {
                        RubbishGroup entity = iterator.next();
                        // With checkAll, every group is handled whatever its checked state. A
                        // handled group is removed even if some of its file deletions fail.
                        if (entity.isChecked() || checkAll) {
                            for (RubbishEntity item : entity.getEntries()) {
                                // Example: a group of 10, 20 and 30 bytes whose second delete
                                // fails adds 40 to selectedSize. totalSize still drops by the
                                // group's full getTotalSize().
                                if (FileUtils.deletePath(item.filePath)) {
                                    selectedSize += item.size;
                                    //具体看是哪一类。若是类型为包类型的，需要刷新数据
                                    if ("TYPE_APK".equals(item.groupType)) {
                                        deleteUninstall = true;
                                    } else if ("TYPE_RESIDUE".equals(item.groupType)) {
                                        deleteEmptyPath = true;
                                    }
                                }
                            }
                            // Removing through the iterator keeps the loop valid while the
                            // category's group list shrinks.
                            iterator.remove();
                            totalSize -= entity.getTotalSize(); //删除完成总数减少
                            postResult();
                            // The removed group is posted so that observers can show which group
                            // was just cleaned.
                            currentItem.postValue(entity);
                        }
                    }
                }

                //是否删除了包
                if (deleteUninstall) {
                    // At most one event of each kind is posted, however many matching files were
                    // deleted.
                    EventBusHelper.postSticky(new IndexedValue<>(256));
                }
                if (deleteEmptyPath) {
                    EventBusHelper.postSticky(new IndexedValue<>(257));
                }
                // Emits the same resultGroups list, now without the removed groups.
                emitter.onNext(resultGroups);
                emitter.onComplete();
            }
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(new Consumer<List<RubbishCategory>>() {
                    @Override
                    public void accept(List<RubbishCategory> list) throws Exception {
                        // setValue is allowed only on the main thread, so this consumer depends on
                        // ThreadSwitchTransformer delivering results there; the flag is cleared
                        // only after the new list is set.
                        scanItems.setValue(list);
                        loading = false;
                    }
                });
    }

}
