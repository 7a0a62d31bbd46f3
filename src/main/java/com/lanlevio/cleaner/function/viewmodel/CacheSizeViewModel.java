/*
 * Deletes the files of every rubbish entry stored for one type and reports how many bytes were
 * freed. The loop runs inside an RxJava Observable composed with ThreadSwitchTransformer. Its
 * single sum is posted to a static LiveData that all observers share.
 */
package com.lanlevio.cleaner.function.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishQueries;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lib.common.rx.ThreadSwitchTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;

public class CacheSizeViewModel extends ViewModel {
    /**
     * Static, so every instance and every observer share one latest freed total.
     */
    public static final MutableLiveData<Long> cacheSize = new MutableLiveData<>();

    public void loadCacheSize(final String path) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                long size = 0L;
                for (RubbishEntity rubbishEntity : RubbishQueries.getRubbishByType(path)) {
                    // The size is measured before deleting, since the path is gone afterwards. It
                    // is counted only if deletion succeeds, so 300- and 200-byte entries where the
                    // second fails yield 300.
                    long folderSize = FileUtils.getFolderSize(new File(rubbishEntity.filePath));
                    if (FileUtils.deletePath(rubbishEntity.filePath)) {
                        size += folderSize;
                    }
                }
                emitter.onNext(size);
                emitter.onComplete();
            }
        }).compose(new ThreadSwitchTransformer<Long>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                cacheSize.postValue(aLong);
            }
        });
    }

}
