/*
 * Bridges a GroupManager delete to an RxJava stream. For each removed item, it adds the item's
 * size to the view model's scannedSize and posts the item to cleanItem. When the delete finishes,
 * it emits the freed total once and completes.
 */
package com.lanlevio.cleaner.function.viewmodel;

import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.model.clean.GroupManager;

import io.reactivex.ObservableEmitter;

class SizeEmitter implements GroupManager.DeleteCallback {
    final ChatCleanerViewModel viewModel;
    final ObservableEmitter emitter;

    SizeEmitter(ChatCleanerViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onItemRemoved(FileItem item) {
        // This accumulates into shared view model state rather than a local total.
        this.viewModel.scannedSize += item.getSize();
        this.viewModel.cleanItem.postValue(item);
    }

    @Override
    public void onFreed(long freedSize) {
        // onNext comes before onComplete, so the freed total is the single value the stream
        // carries.
        emitter.onNext(freedSize);
        emitter.onComplete();
    }
}
