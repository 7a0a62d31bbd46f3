/*
 * Sends a heartbeat event to the server for every intervalSeconds seconds spent in the foreground.
 * A single-thread scheduler runs this object once a second; each run counts a tick only while an
 * activity is started, as tracked through ActivityStackManager listener callbacks, and sends on
 * each multiple of the interval. Nothing is sent until start has been called.
 */
package app.sdk.internal;

import android.app.Activity;

import app.activity.ActivityStackManager;
import app.thread.factory.NamedThreadFactoryBuilder;

import com.to.base.common.Logger;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 应用心跳上报模块
 */
public class HeartBeatScheduler implements ActivityStackManager.ActivityLifecycleListener, Runnable {

    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    private ScheduledExecutorService executor;
    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    /**
     * Counts foreground seconds only, so background time does not bring the next heartbeat closer.
     */
    private long tickCount;
    private boolean isForeground;

    private EventParams heartBeatRequest;

    private void sendHeartBeat() {
        if (heartBeatRequest == null) {
            // Built once and reused, carrying the interval in effect at the first send.
            heartBeatRequest = new EventParams.Builder()
                    .setEventId("1000000037")
                    .setParam1(String.valueOf(intervalSeconds))
                    .build();
        }
        ServerApi.doDotAction("", heartBeatRequest, null);
    }

    //单例模式：使用静态内部类
    private static class InstanceHolder {
        private static final HeartBeatScheduler instance = new HeartBeatScheduler();
    }

    public static HeartBeatScheduler getInstance() {
        return InstanceHolder.instance;
    }

    private HeartBeatScheduler() {
        isForeground = ActivityStackManager.getInstance().hasStartedActivities();
        ActivityStackManager.getInstance().addListener(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        isForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stays in the foreground if another activity is still started.
        isForeground = ActivityStackManager.getInstance().hasStartedActivities();
    }

    @Override
    public void run() {
        if (!isForeground) {
            return;
        }
        tickCount++;
        // Example: with interval 30, sends happen on foreground ticks 30, 60 and 90; ten seconds
        // in the background pause the count without causing a send.
        if (tickCount % intervalSeconds == 0) {
            sendHeartBeat();
            Logger.debug("ToSdk", "upload heart beat, seconds = " + tickCount);
        }
    }

    public synchronized void start(int intervalSeconds) {
        // Later calls are ignored, including the interval they pass.
        if (executor != null) {
            Logger.debug("ToSdk", "ExecutorService already started!");
            return;
        }

        // Zero or negative intervals fall back to 30 seconds, which also keeps the modulo in run
        // from dividing by zero.
        this.intervalSeconds = intervalSeconds > 0 ? intervalSeconds : DEFAULT_INTERVAL_SECONDS;

        ThreadFactory namedThreadFactory = new NamedThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d").build();
        executor = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
        // Runs at once and then every second.
        executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);

        Logger.debug("ToSdk", "start heart beat, interval = " + intervalSeconds);
    }

}
