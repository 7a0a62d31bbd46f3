/*
 * Races a timer against explicit cancellation and reports at most one outcome per handler.
 * Whichever of the timer task, cancel or cancelWithError runs first sets finished and calls its
 * own callback; the others then do nothing. setUnitId supplies the unit id passed to whichever
 * callback fires.
 */
package app.splash;

import app.ads.core.model.AdError;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SplashTimeoutHandler {

    // Guarantees that only one of the timeout/cancel callbacks fires
    boolean finished = false;

    Timer timer;
    String unitId;
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public final void run() {
            if (!finished) {
                finished = true;
                onTimeout(unitId);
            }
        }
    };

    public abstract void onTimeout(String unitId);
    public abstract void onCancel(String unitId);
    public abstract void onCancelWithError(String unitId, AdError error);

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * The timer is created on first use; java.util.Timer takes the delay in milliseconds.
     */
    public void scheduleTimeout(int delay) {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timeoutTask, delay);
    }

    public void cancel() {
        if (timer != null) {
            // Stopping the timer first keeps a timeout that has not started yet from running after
            // the cancellation.
            timer.cancel();
        }
        if (!finished) {
            finished = true;
            onCancel(unitId);
        }
    }

    public void cancelWithError(AdError error) {
        if (timer != null) {
            timer.cancel();
        }
        if (!finished) {
            finished = true;
            onCancelWithError(unitId, error);
        }
    }
}
