/*
 * Checks the application, the config and customData, then runs SdkMain.init2 at once.
 * SdkMain.start is held back until the statement flow run by AppStatementHelper reports a result.
 * Each statement event is logged and passed on to the caller's optional listener, so init2 work
 * happens before consent and start work waits for it.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.tosdk.statement.AppStatementCallback;
import com.to.tosdk.statement.AppStatementHelper;

public class SdkInitializer {

    public static void init(@NonNull Application application, @NonNull AdConfig adConfig) {
        initWithListener(application, adConfig, null);
    }

    public static void initWithListener(@NonNull final Application application, @NonNull final AdConfig adConfig,
                                        final AppStatementCallback listener) {
        // @NonNull is only an annotation, so these null checks still guard against callers that
        // pass null.
        if (application == null) {
            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }
        if (adConfig == null) {
            Log.e("ToSdk", "ToSdk init failed config不能为空");
            return;
        }
        // An empty customData stops init, although the log message names the app key; init2 later
        // uses this value as the app key and the user id.
        if (TextUtils.isEmpty(adConfig.customData)) {
            Log.e("ToSdk", "ToSdk init failed appKey不能为空");
            return;
        }
        SdkBootstrap.preload();
        SdkMain.init2(application, adConfig);
        AppStatementHelper.init(application, adConfig, new AppStatementCallback() {
            @Override
            public void onShow() {
                Log.d("bobo", "onStatementShown");
                if (listener != null) {
                    listener.onShow();
                }
            }

            // Marks the statement as shown and runs SdkMain.start on every onResult call, whatever
            // value agree carries. The caller's listener hears of the result only after start
            // returns.
            @Override
            public void onResult(boolean agree) {
                Log.d("bobo", "onAgreed");
                AppStatementHelper.shown = true;
                SdkMain.start(application, adConfig);
                if (listener != null) {
                    listener.onResult(agree);
                }
            }

            @Override
            public void onDisagree() {
                Log.d("bobo", "onDisagreed");
                if (listener != null) {
                    listener.onDisagree();
                }
            }

            @Override
            public void onDismiss() {
                Log.d("bobo", "onDisagreedAgain");
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onClose() {
                Log.d("bobo", "onStatementClosed");
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
