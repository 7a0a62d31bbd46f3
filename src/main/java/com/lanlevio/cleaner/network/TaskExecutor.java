/*
 * Shares one thread pool, sized from the processor count, through a singleton created by the
 * holder class.
 */
package com.lanlevio.cleaner.network;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public TaskExecutor() {
        int i = Runtime.getRuntime().availableProcessors() * 2 + 1;
        // With 4 processors the core size is 9. Because the LinkedBlockingQueue is unbounded,
        // extra tasks queue instead of adding a tenth thread. So the maximum size and the
        // 10-second keep-alive have no effect while the pool runs.
        executor = new ThreadPoolExecutor(i, i + 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public ThreadPoolExecutor executor;

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
