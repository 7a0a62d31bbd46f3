/*
 * Holds a download's metadata, such as its URL, package, file path, size and icon, together with a
 * small status kept as an int from State. The state is volatile, so a change made on one thread is
 * seen by others. Every setter overwrites the state without checking it first, so any transition
 * is allowed, including going back to IDLE after COMPLETED.
 */
package com.anythink.china.common.state;

import android.graphics.Bitmap;

public final class NotifyItem {

    /**
     * Every new item starts as IDLE.
     */
    private volatile int state = State.IDLE;

    public String title;
    public String description;
    public String url;
    public long startTime;
    public long updateTime;
    public String taskId;
    public String packageName;
    public String filePath;
    public long totalBytes;
    public Bitmap icon;
    public String iconUrl;

    private boolean isCompleted() {
        return this.state == State.COMPLETED;
    }

    public final void setDownloading() {
        this.state = State.DOWNLOADING;
    }

    public final void reset() {
        this.state = State.IDLE;
    }

    public final boolean isDownloading() {
        return this.state == State.DOWNLOADING;
    }

    public final void setPaused() {
        this.state = State.PAUSED;
    }

    public final void setCompleted() {
        this.state = State.COMPLETED;
    }

    public final boolean isPaused() {
        return this.state == State.PAUSED;
    }

    public final boolean isIdle() {
        return this.state == State.IDLE;
    }

    public static final class State {
        public static final int IDLE = 1;
        public static final int DOWNLOADING = 2;
        public static final int PAUSED = 3;
        public static final int COMPLETED = 4;
        /**
         * Lists the four state codes in the order 1 to 4.
         */
        private static final int[] ALL_STATES = {IDLE, DOWNLOADING, PAUSED, COMPLETED};

        private State() {
        }

        /**
         * Returns a clone, so callers cannot change the shared array.
         */
        private static int[] copyStates() {
            return ALL_STATES.clone();
        }
    }
}
