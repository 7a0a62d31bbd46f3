// Stand-in for the Anythink mediation SDK (com.anythink): base of timed loaders (obfuscated names):
// this__6 starts the cache-time clock, this__7 ends it, short__4 is called on timeout.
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
