/*
 * Contract for an asynchronous speed test: testSpeed starts it, cancel stops it, and
 * SpeedResultListener receives the speed or an error message.
 */
package com.lanlevio.cleaner.network;

public interface SpeedTest {

    void addListener(SpeedResultListener listener);

    void removeListener(SpeedResultListener listener);

    void testSpeed(SpeedResultListener listener);

    void cancel();

    interface SpeedResultListener {
        void onSpeed(long bytesSpeed);

        void onError(String errorMessage);
    }

}
