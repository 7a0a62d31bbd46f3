/*
 * Builds a thread factory that lets the platform's default factory create each thread and then
 * renames it from a format and a counter kept per built factory.
 */
package com.lib.common.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a ThreadFactory whose threads are named by a format with one %d, e.g. "pool-%d".
 */
public class ThreadFactoryBuilder {
    private String nameFormat;

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        // The format is copied now, so setNameFormat after build leaves built factories alone;
        // with "pool-%d" threads are named pool-0, pool-1 and so on, and a null format keeps the
        // default names.
        final String format = nameFormat;
        final ThreadFactory backing = Executors.defaultThreadFactory();
        final AtomicLong count = new AtomicLong(0);
        return runnable -> {
            Thread thread = backing.newThread(runnable);
            if (format != null) {
                thread.setName(String.format(format, count.getAndIncrement()));
            }
            return thread;
        };
    }
}
