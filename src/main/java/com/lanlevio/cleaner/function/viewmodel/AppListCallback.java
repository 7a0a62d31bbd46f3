/*
 * Adapts a CacheScanner scan to an RxJava emitter. When the scan finishes, it pushes the
 * category's group list downstream and completes the stream. Per-group progress is ignored.
 */
package com.lanlevio.cleaner.function.viewmodel;

import com.lanlevio.cleaner.function.scan.CacheScanner;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;

import io.reactivex.ObservableEmitter;

import java.util.List;

class AppListCallback implements CacheScanner.ScanCallback {
    final JunkCleanViewModel viewModel;
    final ObservableEmitter emitter;

    AppListCallback(JunkCleanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    /**
     * 扫描结束回调
     */
    @Override
    public void onScanFinished(RubbishCategory category) {
        // If the category is null, nothing is emitted and onComplete is never called, so the
        // stream stays open.
        if (category != null) {
            // 扫描完成将结果传递下去
            List<RubbishGroup> secondTryData = category.getGroups();
            emitter.onNext(secondTryData);
            // Completing right after the single onNext makes the downstream receive exactly one
            // list.
            emitter.onComplete();
        }
    }

    /**
     * 同组应用扫描完毕
     */
    @Override
    public void onGroupScanned(RubbishGroup group) {

    }
}
