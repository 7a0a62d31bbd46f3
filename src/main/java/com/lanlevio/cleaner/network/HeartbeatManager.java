/*
 * A lazily created single-thread scheduler carries both periodic jobs, and each first runs
 * immediately with zero delay. Since they share that one thread, a slow job postpones the other.
 * The holder class creates the instance on the first getInstance call.
 */
package com.lanlevio.cleaner.network;

import com.lanlevio.cleaner.function.import_.BatteryHelper;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lib.common.concurrent.ThreadFactoryBuilder;
import com.lib.sensors.SensorsTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the background-process report every hour and the battery check every five minutes.
 */
public class HeartbeatManager implements Runnable {

    private static class InstanceHolder {
        private static final HeartbeatManager INSTANCE = new HeartbeatManager();
    }

    public static HeartbeatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void run() {
        EventBuilder.of("active_background_process").send();
        sendHeartbeat();
        SensorsTracker.getInstance().trackEvent("protectProcess", null);
    }

    private void sendHeartbeat() {

    }

    /**
     * With scheduleAtFixedRate, an exception escaping this task cancels its later runs.
     */
    Runnable minuteTask = new Runnable() {
        @Override
        public void run() {
            BatteryHelper.getInstance().checkBatteryThreshold();
        }
    };

    private ScheduledExecutorService scheduler;

    /**
     * Synchronized together with the null check, so repeated or concurrent calls create and
     * schedule only once.
     */
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d").build());
        scheduler.scheduleAtFixedRate(this, 0, 1, TimeUnit.HOURS);
        scheduler.scheduleAtFixedRate(minuteTask, 0, 5, TimeUnit.MINUTES);
    }

    private HeartbeatManager() {

    }
}
