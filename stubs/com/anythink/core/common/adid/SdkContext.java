// Stand-in for the Anythink (TopOn) mediation SDK (com.anythink): the SDK context. init (called
// from app.ads.model.AdLogger.init, the SDK's entry) keeps the app's context, id and key; the SDK's
// work is run on the main thread through runOnMainThread.
package com.anythink.core.common.adid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String appKey;

    /** The SDK context. */
    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /** The app's context, or null before init. */
    public synchronized Context getContext() {
        return context;
    }

    /** The app id given to init. */
    public synchronized String getAppId() {
        return appId;
    }

    /** The app key given to init. */
    public synchronized String getAppKey() {
        return appKey;
    }

    /** The offers already shown ("ecp" offers), sent with a bid; the stand-in shows none. */
    public java.util.List<String> getShownEcpOffers() {
        return new java.util.ArrayList<>();
    }

    /** Whether the user denied collecting this device id ("oaid", "mac", "imei"): no denial is
     *  kept here. */
    public boolean isDeviceIdDenied(String key) {
        return false;
    }

    /** Runs the task on the main thread: now when already there, else posted. */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main.post(task);
        }
    }
}
