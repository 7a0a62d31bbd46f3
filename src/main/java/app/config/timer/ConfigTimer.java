/*
 * Every eight hours (8 × 60 × 60 = 28800 seconds) this timer calls AdConfig.requestConfig(null) on
 * a background thread, and the first call comes after one full interval rather than at once.
 * getInstance returns one shared instance. Each call to startUpdateTimer builds its own executor,
 * so two calls run two separate timers.
 */
package app.config.timer;

import com.to.base.common.Logger;

import app.activity.config.AdConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigTimer {

    private ConfigTimer(){}

    /**
     * The value is in seconds and matches TimeUnit.SECONDS in the schedule call. 8 × 60 × 60 =
     * 28800.
     */
    private static final long UPDATE_INTERVAL = 8 * 60 * 60 ;

    private static final String TIMER_NAME = "ConfigUpdateTimer";

    private static class Holder{
        /**
         * The JVM creates this the first time getInstance touches Holder, and class initialisation
         * makes sure only one instance is built.
         */
        private static final ConfigTimer INSTANCE = new ConfigTimer();
    }

    public static ConfigTimer getInstance(){
        return Holder.INSTANCE;
    }

    public void startUpdateTimer(){

        // This executor is never stored or shut down, so its single thread keeps running for the
        // life of the process.
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TIMER_NAME, "scheduleAtFixedRate", "run");

                // An exception that escapes run cancels every later run, as
                // ScheduledExecutorService does with scheduleAtFixedRate.
                AdConfig.requestConfig(null);
            }
        }, UPDATE_INTERVAL, UPDATE_INTERVAL, TimeUnit.SECONDS);
    }

}
