package com.to.base.network2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts every request of a batch at once and answers once: with all results in the order of the
 * holders when each succeeded, or with the first failure. Callbacks run on the main thread, as the
 * requests deliver them.
 */
public class ParallelTaskCollector<T> {

    private final List<CallbackHolder<T>> holders;
    private final List<T> results = new ArrayList<>();
    private int pending;
    private boolean finished;

    @SafeVarargs
    public ParallelTaskCollector(CallbackHolder<T>... holders) {
        this.holders = Arrays.asList(holders);
    }

    public void execute(final ListCallback<T> callback) {
        pending = holders.size();
        for (int i = 0; i < pending; i++) {
            results.add(null);
        }
        if (pending == 0) {
            finish(callback, 0, null);
            return;
        }
        for (int i = 0; i < holders.size(); i++) {
            final int index = i;
            holders.get(i).setCallback(new Callback2<T>() {
                @Override
                public void onSuccess2(int code, T data) {
                    if (finished) {
                        return;
                    }
                    results.set(index, data);
                    if (--pending == 0) {
                        finish(callback, code, null);
                    }
                }

                @Override
                public void onFailure3(int code, String reason) {
                    if (!finished) {
                        finish(callback, code, reason);
                    }
                }
            });
        }
    }

    private void finish(ListCallback<T> callback, int code, String reason) {
        finished = true;
        if (callback == null) {
            return;
        }
        if (pending == 0) {
            callback.onSuccess(results);
        } else {
            callback.onError(code, reason);
        }
    }
}
