/*
 * Decides whether the app statement dialog must be shown, and stores the user's agreement in the
 * sp_name_tosdk preferences. init copies the link URLs, detail text and layout overrides, and it
 * parks a callback in pendingCallback unless agreement is already stored. checkAndShow either
 * reports a stored agreement at once, or shows the dialog after waiting up to MAX_TIME ms for
 * AppConfigLoader so that server values can be used. Dialog events are forwarded to both the
 * parked callback and the per-call callback.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.sdk.internal.AppConfigLoader;
import app.sdk.internal.ForegroundWatcher;

public class AppStatementHelper {

    private static final String TAG = "ToAppStatementHelper";
    private static boolean agreed;
    public static boolean shown;
    /**
     * This flag guards showDialog, so the timer's ticks and its finish show the dialog at most
     * once per checkAndShow call.
     */
    private static boolean showing;
    private static final int MAX_TIME = 3000;
    private static CountDownTimer countDownTimer;
    public static AppStatementCallback pendingCallback;
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    public static String defaultDetailText;
    public static int statementLayoutRes;
    public static int retainLayoutRes;

    public static boolean isAgreed() {
        return agreed;
    }

    public static String getUserAgreementUrl() {
        // Each of these getters prefers a non-empty server config value and otherwise falls back
        // to what init stored, which is null before init runs.
        String text = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getServiceAgreementUrl() : null;
        return TextUtils.isEmpty(text) ? userAgreementUrl : text;
    }

    public static String getPrivacyPolicyUrl() {
        String text = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getPrivacyAgreementUrl() : null;
        return TextUtils.isEmpty(text) ? privacyPolicyUrl : text;
    }

    public static String getDetailText() {
        String text = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getAgreementIntro() : null;
        return TextUtils.isEmpty(text) ? defaultDetailText : text;
    }

    public static void init(Context context, AdConfig adConfig, AppStatementCallback pending) {
        // Values are taken from AdConfig fields as follows: clickUrl gives the detail text, title
        // the agreement URL, landingUrl the privacy URL, and priority and maxCount the two layout
        // ids.
        defaultDetailText = adConfig.clickUrl;
        userAgreementUrl = adConfig.title;
        privacyPolicyUrl = adConfig.landingUrl;
        statementLayoutRes = adConfig.priority;
        retainLayoutRes = adConfig.maxCount;
        SharedPreferences prefs = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean hasAgree = prefs.getBoolean("sp_key_is_app_statement_agreed", false);
        // The OR keeps an agreement already recorded in this process even when the stored flag
        // reads false.
        agreed = agreed || hasAgree;
        if (pending != null) {
            if (hasAgree) {
                Logger.debug(TAG, "已同意过直接回调");
                agreed = true;
                // false marks an agreement that was stored earlier rather than one given now.
                // checkAndShow reports a stored agreement the same way.
                pending.onResult(false);
            } else {
                AppStatementHelper.pendingCallback = pending;
            }
        }
    }

    /**
     * The agree argument is only passed on to the listeners; the stored flag is written as true
     * regardless. The parked callback is cleared after its single result.
     */
    private static void saveAgreement(boolean agree, SharedPreferences prefs, AppStatementCallback callback) {
        prefs.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        agreed = true;
        if (pendingCallback != null) {
            pendingCallback.onResult(agree);
            pendingCallback = null;
        }
        if (callback != null) {
            callback.onResult(agree);
        }
    }

    private static void showDialog(SharedPreferences prefs, FragmentManager fragmentManager, AppStatementCallback callback) {
        Logger.debug(TAG, "showAppStatementDialog");
        if (showing) {
            return;
        }
        // showing is set before the ForegroundWatcher check. So when that check returns true, no
        // dialog is shown here, and later ticks still return early.
        showing = true;
        cancelTimer();
        if (ForegroundWatcher.showOnCurrentActivity()) {
            return;
        }
        Logger.debug(TAG, "展示弹窗");
        AppStatementDialog.setCallback(new AppStatementCallback() {
            @Override
            public void onShow() {
                if (pendingCallback != null) {
                    pendingCallback.onShow();
                }
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onResult(boolean result) {
                // The value sent by the dialog is ignored and agreement is saved as true. Both
                // dialogs call onResult only from their agree buttons.
                saveAgreement(true, prefs, callback);
            }

            @Override
            public void onDisagree() {
                if (pendingCallback != null) {
                    pendingCallback.onDisagree();
                }
                if (callback != null) {
                    callback.onDisagree();
                }
            }

            @Override
            public void onDismiss() {
                if (pendingCallback != null) {
                    pendingCallback.onDismiss();
                }
                if (callback != null) {
                    callback.onDismiss();
                }
            }

            @Override
            public void onClose() {
                if (pendingCallback != null) {
                    pendingCallback.onClose();
                }
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        AppStatementDialog.display(fragmentManager);
    }

    public static void checkAndShow(Context context, FragmentManager fragmentManager, AppStatementCallback callback) {
        // The flag is reset so that this call can show the dialog even after an earlier call set
        // showing.
        showing = false;
        SharedPreferences prefs = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean hasAgree = prefs.getBoolean("sp_key_is_app_statement_agreed", false);
        if (hasAgree) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else if (AppConfigLoader.configLoaded) {
            showDialog(prefs, fragmentManager, callback);
        } else {
            // 等待配置加载，超时后仍展示弹窗
            countDownTimer = new CountDownTimer(MAX_TIME, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (AppConfigLoader.configLoaded) {
                        showDialog(prefs, fragmentManager, callback);
                    }
                }

                @Override
                public void onFinish() {
                    showDialog(prefs, fragmentManager, callback);
                }
            };
            countDownTimer.start();
        }
    }

    private static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
