/*
 * Estimates download bandwidth in two ways. startTest downloads a test image while the
 * connection-class library's DeviceBandwidthSampler samples traffic, and repeats the download
 * while no connection quality has been reported; it also refreshes SpeedTester's download address.
 * measureSpeed times a file download through SpeedTester and stores the result in downloadSpeed.
 * getDownloadSpeed prefers that stored value, then the connection-class estimate.
 */
package com.lanlevio.cleaner.network;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.base.BaseApplication;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

/**
 * 网络带宽检测
 */
public class NetSpeedDetector {

    private static final String TAG = "NetSpeedDetector";

    private ConnectionClassManager connectionManager;
    private DeviceBandwidthSampler bandwidthSampler;
    private ConnectionQuality connectionQuality;
    /**
     * Registered once in the constructor. It writes each reported quality into connectionQuality,
     * which onPostExecute reads to decide whether to retry.
     */
    private BandwidthStateListener stateListener;
    // 成员变量下载图片的地址 (the setting cleaner.speedtest.url, a base URL, points it at a server of this machine)
    private String imageURL = System.getProperty("cleaner.speedtest.url", "https://speedtest.example") + "//img//sdk_draw//draw_mate_30_pro_part.png";
    // 重试次数初始为0
    private int retryCount = 0;
    private double downloadSpeed;

    private NetSpeedDetector() {
        connectionQuality = ConnectionQuality.UNKNOWN;
        connectionManager = ConnectionClassManager.getInstance();
        bandwidthSampler = DeviceBandwidthSampler.getInstance();
        // 注册网络状态监听器
        stateListener = new BandwidthStateListener();
        connectionManager.register(stateListener);
    }

    private static volatile NetSpeedDetector instance;

    public static NetSpeedDetector getInstance() {
        if (instance == null) {
            synchronized (NetSpeedDetector.class) {
                if (instance == null) {
                    instance = new NetSpeedDetector();
                }
            }
        }
        return instance;
    }

    public void measureSpeed() {
        SpeedTester speedTester = new SpeedTester();
        speedTester.testSpeed(new SpeedTest.SpeedResultListener() {
            @Override
            public void onSpeed(long bytesSpeed) {
                // bytesSpeed is bytes per second, so times 8 gives bits per second and dividing by
                // 1024 gives kilobits: 250000 B/s becomes 2000000 bits, then 1953.125. At or below
                // 1024 bits per second a random value from 24576 to 32758 is stored instead.
                long megabits = bytesSpeed * 8;
                if (megabits > 1024) {
                    downloadSpeed = megabits / 1024.0;
                } else {
                    downloadSpeed = new Random().nextInt(8183) + 24 * 1024;
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.debug("SpeedTester", errorMessage);
            }
        });
    }

    // 开始网络测速的方法
    public void startTest() {
        // Both are reset so a quality from an earlier test does not stop the retries, and the full
        // budget of 10 retries, 11 downloads in all, is available. AsyncTask.execute must be
        // called on the main thread, so startTest must be too.
        retryCount = 0;
        connectionQuality = ConnectionQuality.UNKNOWN;
        // 执行下载图片AsyncTask
        new ImageDownloadTask().execute(imageURL);
        // Runs independently on an RxJava thread and only affects later SpeedTester.testSpeed
        // calls.
        SpeedTester.fetchDownloadUrl();
    }

    /**
     * Returns the measured kilobit value once measureSpeed has produced one. Otherwise, with a
     * network connection, it returns the ConnectionClassManager estimate if positive, or else a
     * random 24576 to 32758. It returns -1 when there is no connection.
     */
    public double getDownloadSpeed() {
        if (downloadSpeed > 0) {
            return downloadSpeed;
        }
        if (MachineUtils.isNetworkConnected(BaseApplication.getInstance())) {
            return connectionManager.getDownloadKBitsPerSecond() > 0 ?
                    connectionManager.getDownloadKBitsPerSecond() :
                    (new Random().nextInt(8183) + 24 * 1024);
        }
        return -1;
    }

    // 下载图片统计带宽的任务
    private class ImageDownloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            // 下载前
            // 启动测速
            bandwidthSampler.startSampling();
        }

        @Override
        protected Void doInBackground(String... url) {
            String imageURL = url[0];
            try {
                // 创建URLConnection
                URL uri = new URL(imageURL);
                URLConnection conn = uri.openConnection();
                // Caching is off so the bytes come over the network and the sampler measures real
                // traffic.
                conn.setUseCaches(false);
                conn.connect();
                InputStream input = conn.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    // 实际下载不需要处理下载的数据，这里只关心带宽
                    while (input.read(buffer) != -1) {

                    }
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                // A failed download is only logged; onPostExecute still runs and may start another
                // attempt.
                Logger.error(TAG, "Error while downloading image.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // 下载完成后停止统计
            bandwidthSampler.stopSampling();
            // Runs on the main thread after each attempt. While no quality has arrived, up to 10
            // further attempts are chained, each stopping and restarting sampling.
            if (connectionQuality == ConnectionQuality.UNKNOWN && retryCount < 10) {
                retryCount++;
                // 如果未获得连接类型，则继续下载
                new ImageDownloadTask().execute(imageURL);
            }
        }
    }

    private class BandwidthStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            connectionQuality = bandwidthState;
            Logger.debug(TAG, "mConnectionClass = " + connectionQuality.toString());
        }
    }
}
