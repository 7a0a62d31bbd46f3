/*
 * Measures download speed by timing one file download through FileDownloader on RxJava's io
 * scheduler, then reports bytes per second to a SpeedResultListener. The address is chosen on each
 * run. The cleaner.speedtest.url system property comes first, then the static downloadUrl that
 * fetchDownloadUrl fills in from a fetched page, then AdConfig's value, then DEFAULT_URL. The
 * downloaded file is deleted once its length is read.
 */
package com.lanlevio.cleaner.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.to.base.common.Logger;
import com.to.base.common.CryptUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.activity.config.AdConfig;
import okhttp3.Call;

public class SpeedTester implements SpeedTest {

    private static final String TAG = "SpeedTester";

    private static final String DEFAULT_URL = "http://storage.example/image/feedback/speedtest.bin";
    /**
     * Static, so a value found by fetchDownloadUrl is shared by every SpeedTester. It stays null
     * until that fetch succeeds.
     */
    private static String downloadUrl;

    @SuppressLint("CheckResult")
    @Override
    public void addListener(SpeedResultListener listener) {
    }

    @Override
    public void removeListener(SpeedResultListener listener) {
    }

    @SuppressLint("CheckResult")
    @Override
    public void testSpeed(SpeedResultListener listener) {
        // The block only starts the OkHttp call and returns. The emitter is later driven from
        // FileDownloader's callback thread, and observeOn moves delivery to the listener onto an
        // io thread.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            Context context = BaseApplication.getInstance();
            // The app's OBB directory replaces this when available; otherwise the external storage
            // root is used.
            String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (context.getObbDir() != null) {
                downloadDir = context.getObbDir().getAbsolutePath();
            }
            Logger.debug(TAG, "sDownloadTestUrl = " + downloadUrl,
                    "getDownloadSpeedTestUrl = " + AdConfig.getDownloadSpeedTestUrl());
            String url = !TextUtils.isEmpty(downloadUrl) ? downloadUrl :
                    (!TextUtils.isEmpty(AdConfig.getDownloadSpeedTestUrl()) ?
                            AdConfig.getDownloadSpeedTestUrl() : DEFAULT_URL);
            // The setting cleaner.speedtest.url (a base URL) points the test download at a server of this machine.
            if (!TextUtils.isEmpty(System.getProperty("cleaner.speedtest.url"))) {
                url = System.getProperty("cleaner.speedtest.url") + "/image/feedback/speedtest.bin";
            }

            long startTime = System.currentTimeMillis();
            Logger.debug(TAG, "download url = " + url);
            downloadCall = FileDownloader.getInstance().download(url, downloadDir, new FileDownloader.DownloadListener() {
                @Override
                public void onComplete(File file) {
                    long endTime = System.currentTimeMillis();
                    long timeCost = endTime - startTime;
                    long length = file.length();
                    // Bytes times 1000 over milliseconds gives bytes per second: 5000000 bytes in
                    // 2000 ms gives 2500000. A timeCost of 0 throws ArithmeticException.
                    // FileDownloader catches it and turns it into onFailure2, so the listener gets
                    // onError.
                    long speed = (length * 1000) / timeCost;
                    FileUtils.deleteFile(file);
                    emitter.onNext(speed);
                    emitter.onComplete();
                    Logger.debug(TAG, startTime, endTime, timeCost, length, speed + "B/S");
                }

                @Override
                public void onProgress(int progress) {
                    Logger.debug(TAG, "onDownloading", progress);
                }

                @Override
                public void onFailure2(String errorMsg) {
                    // Covers transport errors, non-success statuses and cancellation alike; the
                    // listener sees only the message text.
                    emitter.onError(new Throwable(errorMsg));
                    Logger.debug(TAG, "onDownloadFailed", errorMsg);
                }
            });

        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long speed) throws Exception {
                        if (listener != null) {
                            listener.onSpeed(speed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void cancel() {
        // downloadCall is set only when the subscribed block runs on the io thread, so an earlier
        // cancel finds null and does nothing. A cancelled call ends in onFailure2 and reaches the
        // listener as onError.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    private Call downloadCall;

    @SuppressLint("CheckResult")
    public static void fetchDownloadUrl() {
        // Reads the whole text at an address given by CryptUtils.decrypt. It then scans that text
        // with a pattern also given by CryptUtils.decrypt and keeps the first non-empty match as
        // downloadUrl. Any failure ends in the empty error handler, leaving downloadUrl unchanged.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                URL url1 = new URL(CryptUtils.decrypt(""));
                InputStream inputStream = url1.openStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                bufferedReader.close();
                inputStream.close();
                inputStreamReader.close();
                String urlPrefix = null;
                Matcher m = Pattern.compile(CryptUtils.decrypt("")).matcher(stringBuilder.toString());
                // find walks the matches in order. Empty matches are skipped, and with no match
                // urlPrefix stays null.
                while (m.find()) {
                    urlPrefix = m.group();
                    if (!TextUtils.isEmpty(urlPrefix)) {
                        break;
                    }
                }

                emitter.onNext(urlPrefix);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io())
                .subscribe((Consumer<String>) s -> {
                    downloadUrl = s;
                    Logger.debug(TAG, "found download url = " + downloadUrl);
                }, throwable -> {
                });
    }
}
