// Stand-in for the Anythink mediation SDK (com.anythink): base of timed loaders: startCacheTimer
// starts the cache-time clock, stopCacheTimer ends it, onTimeout is called on timeout.
package com.anythink.core.common.util;

public abstract class TimedLoader {
    private long startTime;
    private long cacheTime;

    protected abstract void onTimeout();

    protected void startCacheTimer(long cacheTime) {
        this.cacheTime = cacheTime;
        this.startTime = System.currentTimeMillis();
    }

    protected void stopCacheTimer() {
        this.startTime = 0;
    }
}
