package app.lanrito;

import java.util.TimerTask;

/**
 * When fired, marks the loader's timeout reached and flushes its buffered results, so later
 * results dispatch immediately.
 */
final class TimeoutTask extends TimerTask {

    final BatchAdLoader loader;

    TimeoutTask(BatchAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.timeoutReached = true;
        loader.dispatchPending();
    }
}
