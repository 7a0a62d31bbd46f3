/*
 * Feeds scan2 callbacks into a ChatCleanerViewModel. Each found file adds its size to scannedSize
 * and is posted as lastItem. onTotalSize publishes a positive total as cleanedSize and refreshes
 * the total, then completes the emitter in every case without ever calling onNext.
 */
package com.lanlevio.cleaner.function.viewmodel;

import com.lanlevio.cleaner.function.scan2.ScanCallback;
import com.lanlevio.cleaner.model.clean.FileItem;

import io.reactivex.ObservableEmitter;

class DeleteCallback implements ScanCallback {
    final ChatCleanerViewModel viewModel;
    final ObservableEmitter<Long> emitter;

    DeleteCallback(ChatCleanerViewModel viewModel, ObservableEmitter<Long> e) {
        this.viewModel = viewModel;
        this.emitter = e;
    }

    @Override
    public void onFileFound(FileItem cleanerAppInfo) {
        viewModel.scannedSize += cleanerAppInfo.getSize();
        viewModel.lastItem.postValue(cleanerAppInfo);
    }

    @Override
    public void onTotalSize(long size) {
        if (size > 0) {
            viewModel.cleanedSize.postValue(size);
            viewModel.updateTotalSize();

        }
        emitter.onComplete();
    }

}
