/*
 * Resolves an ad id for a config key by reading AdConfigHelper. When the value is not there yet,
 * it polls for up to ten seconds before giving up. It also checks a package name against a list of
 * ad SDK package prefixes. Success and failure both go through a callback, which may be null.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.Logger;

import app.sdk.internal.AdConfigHelper;

public class AdIdHelper {

    private static final String TAG = "ToAdHelper";

    /**
     * 判断广告sdk包名
     */
    public static boolean isAdSdkPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This is a substring match, so any name that contains one of these strings, including
        // subpackages, returns true.
        return packageName.contains("com.sigmob.sdk") ||
                packageName.contains("com.mintegral.msdk") ||
                packageName.contains("com.qq.e.ads") ||
                packageName.contains("com.kwad.sdk") ||
                packageName.contains("com.bytedance.sdk.openadsdk") ||
                packageName.contains("com.baidu");
    }

    public interface AdIdCallback {
        void onSuccess(String adId);

        void onFailure(String msg);
    }

    public static void requestAdId(String configKey, AdIdCallback callback) {
        String adId = AdConfigHelper.getInstance().getTypeOneValue(configKey);
        if (!TextUtils.isEmpty(adId)) {
            notifySuccess(callback, configKey, adId);
        } else {
            // Polls every 200 ms for 10 s. The first tick that finds a value reports success and
            // cancels the timer, so onFinish does not report a second time. CountDownTimer posts
            // through a Handler, so the call must come from a thread with a Looper, such as the
            // main thread.
            new CountDownTimer(10 * 1000L, 200L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String adId = AdConfigHelper.getInstance().getTypeOneValue(configKey);
                    if (!TextUtils.isEmpty(adId)) {
                        notifySuccess(callback, configKey, adId);
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // A last check at the deadline. Failure is reported, with the message TimeOut,
                    // only when the value is still empty.
                    String adId = AdConfigHelper.getInstance().getTypeOneValue(configKey);
                    if (!TextUtils.isEmpty(adId)) {
                        notifySuccess(callback, configKey, adId);
                    } else {
                        if (callback != null) {
                            Logger.debug("ToSdk", TAG, "onGetAdIdFailure", configKey);
                            callback.onFailure("TimeOut");
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Logs the key and id, then hands the id on. A null callback drops the result.
     */
    private static void notifySuccess(AdIdCallback callback, String configKey, String adId) {
        if (callback != null) {
            Logger.debug("ToSdk", TAG, "onGetAdIdSuccess", configKey, adId);
            callback.onSuccess(adId);
        }
    }
}
