/*
 * Collects items and hands them to the subclass's sendBatch in groups, using the consent config
 * for the placement id read at construction. addItem appends under the object lock and then calls
 * flushItems, which sends either everything pending or the first batchSize items. When an item
 * arrives on an empty queue and the flush interval is positive, a countdown timer is started on
 * the main thread, and its finish forces a full flush. After each flush, a main-thread check
 * cancels that timer once the queue is empty.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.CountDownTimer;

import com.anythink.core.common.adid.MainThreadExecutor;

import app.ads.core.data.ConsentConfig;
import app.ads.core.data.ConsentConfigProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBatchQueue<T extends BatchItem> {

    /**
     * Created on the main thread when an item starts a new batch; cancelled by the check that
     * flushItems posts once nothing is pending.
     */
    protected CountDownTimer flushTimer;
    /**
     * Items waiting to be sent; changed only inside the synchronized methods, though the posted
     * main-thread check reads it.
     */
    ArrayList<T> pendingItems = new ArrayList<>();
    String placementId;
    protected Context appContext;

    protected AbstractBatchQueue(Context appContext) {
        // Keeps the application context instead of the caller's context.
        this.appContext = appContext.getApplicationContext();
        this.placementId = MainThreadExecutor.getInstance().getPlacementId();
    }

    /**
     * Called with a new list each time; the items in it have already left, or are about to leave,
     * the pending list.
     */
    protected abstract void sendBatch(List<T> items);

    public final synchronized void addItem(T item) {
        ConsentConfig config = ConsentConfigProvider.getInstance(appContext).getConfig(this.placementId);

        boolean shouldFlush = false;

        // Only the item that starts a batch decides timing: a positive interval arms the timer,
        // and an interval of zero or less sends at once. Example: interval 0 means each addItem
        // sends a one-item batch.
        if (pendingItems.isEmpty()) {
            if (config.getFlushInterval() > 0) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The interval serves as both duration and tick, so onTick is empty and
                        // only onFinish matters, flushing everything pending.
                        flushTimer = new CountDownTimer(config.getFlushInterval(), config.getFlushInterval()) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                flushItems(true);
                            }
                        };
                        flushTimer.start();
                    }
                });
            } else {
                shouldFlush = true;
            }

        }

        pendingItems.add(item);
        // Without a forced flush, this still sends a batch once the pending count reaches
        // batchSize.
        flushItems(shouldFlush);
    }


    private synchronized void flushItems(boolean shouldFlush) {
        ConsentConfig config = ConsentConfigProvider.getInstance(appContext).getConfig(this.placementId);
        if (shouldFlush) {
            ArrayList<T> items = new ArrayList<>();
            items.addAll(pendingItems);
            if (items.size() > 0) {
                sendBatch(items);
            }
            pendingItems.clear();
        } else {
            ArrayList<T> items = new ArrayList<>();
            if (pendingItems.size() >= config.getBatchSize()) {
                // Walks from index batchSize-1 down to 0 so each removal leaves the indexes still
                // to be read unshifted, which puts the batch in reverse arrival order. Example:
                // with batchSize 3 and pending [a,b,c,d], it sends [c,b,a] and leaves [d].
                for (int i = config.getBatchSize() - 1; i >= 0; i--) {
                    T item = pendingItems.get(i);
                    items.add(item);
                    pendingItems.remove(i);
                }
                if (items.size() > 0) {
                    sendBatch(items);
                }
            }
        }

        // Runs on the main thread, where the timer was created; the timer is stopped only when the
        // queue has fully drained.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (pendingItems.isEmpty()) {
                    if (flushTimer != null) {
                        flushTimer.cancel();
                    }
                }
            }
        });

    }
}
