/*
 * Decides whether privacy data may be uploaded and whether ads may be personalized. It combines an
 * upload level set by the host app and persisted in shared preferences with a remote ConsentConfig
 * for the current app id. getInstance lazily builds one shared instance that restores the saved
 * level, and setUploadDataLevel updates both memory and preferences. recordConsentChange sends
 * consent events on a background executor and remembers reported reasons in reportedTypes.
 * checkEuInfo answers the EU question from the cached EU_INFO value or, when none is cached, from
 * a network request. openPrivacyPolicy starts the policy activity on the main thread.
 */
package com.anythink.core.common.adid;

import android.content.Context;
import android.content.Intent;

import com.anythink.core.common.EuInfoRequest;
import com.anythink.core.common.EventTracker;
import com.anythink.core.common.RequestCallback;
import com.anythink.core.common.util.ExecutorManager;
import com.anythink.core.common.util.SharedPrefsHelper;

import app.ads.core.data.ConsentConfig;
import app.ads.core.data.ConsentConfigProvider;
import app.ads.model.AdCallback;
import app.ads.core.model.AdError;
import app.ads.model.StateListener;
import app.privacy.ui.PrivacyPolicyActivity;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 隐私管理类 内部使用
 */
public final class ConsentController {

    /**
     * Marks that no EU_INFO value is stored; checkEuInfo compares against the literal -100 for the
     * same purpose.
     */
    final int defaultLevel = -100;
    /**
     * 隐私参数上传等级 0-->全部上传， 1--> 绝对不上传 2-->默认（直接跟接口取值）
     */
    int uploadDataLevel;
    /**
     * Holds the application context, so the singleton does not keep an Activity alive; it stays
     * null if the first getInstance call passes null.
     */
    Context context;

    private static ConsentController instance;

    /**
     * Keys are typeReason values that recordConsentChange has already handled.
     */
    private ConcurrentHashMap<Integer, Boolean> reportedTypes;

    private ConsentController(Context context) {
        uploadDataLevel = 2;
        reportedTypes = new ConcurrentHashMap<>(5);
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // A saved level replaces the default 2; this read needs this.context, so it must come
        // after the assignment above.
        uploadDataLevel = SharedPrefsHelper.getInt2(this.context, LogTags.SP_NAME, "UPLOAD_DATA_LEVEL", uploadDataLevel);
    }

    /**
     * 这边得到的EU接口的值
     */
    public boolean isEu() {
        // True only when the stored value is exactly 1; both 0 and the missing marker -100 give
        // false.
        return SharedPrefsHelper.getInt2(this.context, LogTags.SP_NAME, "EU_INFO", defaultLevel) == 1;
    }

    /**
     * 判断当前是否能上传隐私数据
     */
    public boolean canUpload() {
        ConsentConfig config = ConsentConfigProvider.getInstance(context).getConfig(MainThreadExecutor.getAppInfo().getAppId());
        if (config == null || config.isInvalid()) {  //拿不到配置 或者配置失效，就按外部设置的等级判断
            return uploadDataLevel != 1;
        }

        // Order matters: level 2 follows the EU status even when the config's switch flag is 1, so
        // the switch is only consulted for other levels. For example, level 2 with euStatus 1
        // returns false.
        if (uploadDataLevel == 2) { //跟随eu
            return config.getEuStatus() == 0;
        }

        // For example, level 1 with switchFlag 1 and switchStatus 0 returns true, so the config
        // switch overrides the host's refusal.
        if (config.getSwitchFlag() == 1) {  //以配置的状态为准
            return config.getSwitchStatus() == 0;
        }

        if (uploadDataLevel == 0) { //外面配了可以上传
            return true;
        }
        // Reached for level 1, or for any value other than 0 and 2, when the switch flag is not 1;
        // upload is then allowed only for non-EU users.
        return config.getEuStatus() == 0;//跟随eu上传
    }

    /**
     * 能否进行个性化广告投放
     */
    public boolean canPersonalize() {
        ConsentConfig config = ConsentConfigProvider.getInstance(context).getConfig(MainThreadExecutor.getAppInfo().getAppId());
        if (config == null || config.isInvalid()) {  //拿不到配置 或者配置失效，就按外部设置的等级判断
            return uploadDataLevel != 1;
        }

        // Non-EU users are personalized at any upload level, including 1.
        if (config.getEuStatus() == 0) { //如果不是欧盟用户，直接展示
            return true;
        }

        //接下来只处理欧盟用户的情况
        int myUploadLevel = uploadDataLevel;
        if (config.getSwitchFlag() == 1) {
            myUploadLevel = config.getSwitchStatus();
        }

        // For example, an EU user with level 2 and switchFlag 0 keeps myUploadLevel 2 and gets
        // false; only a level of 0 allows personalization.
        return myUploadLevel == 0;
    }

    /**
     * 获取实例
     */
    public synchronized static ConsentController getInstance(Context context) {
        // Only the context of the first call is used, and later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new ConsentController(context);
        }

        return instance;
    }

    /**
     * 外部设置的隐私数据上传等级
     * 0 全部允许上传
     * 1 都不允许上传
     */
    public void setUploadDataLevel(final int level) {
        // The value is not range-checked; persisting it lets the next construction restore it.
        uploadDataLevel = level;
        SharedPrefsHelper.putInt(context, LogTags.SP_NAME, "UPLOAD_DATA_LEVEL", level);
    }

    /**
     * 获取外部设置的隐私等级
     */
    public int getUploadDataLevel() {
        return uploadDataLevel;
    }

    /**
     * 记录隐私状态变化事件，每种类型只记录一次
     */
    public void recordConsentChange(final int typeReason) {

        ExecutorManager.getInstance().post(new Runnable() {      //放到子线程去处理
            @Override
            public void run() {
                if (!hasReported(typeReason)) {
                    ConsentController mInstance = ConsentController.getInstance(MainThreadExecutor.getAppInfo().getContext());
                    ConsentConfig config = ConsentConfigProvider.getInstance(MainThreadExecutor.getAppInfo().getContext()).getConfig(MainThreadExecutor.getAppInfo().getAppId());
                    // A null config returns before the reason is marked, so a later call with the
                    // same reason runs again.
                    if (config == null) {
                        return;
                    }
                    // The EU notice (event 1) requires a level that follows the EU status, an EU
                    // user and an age status of 0.
                    if (mInstance.uploadDataLevel == 2 && config.getEuStatus() == 1 && config.getAgeStatus() == 0) {
                        //eu 状态告知
                        EventTracker.recordEvent(1, mInstance.uploadDataLevel, config.getEuStatus(), typeReason);
                    }
                    // The switch notice (event 2) requires that the host forbids upload, that the
                    // config sets no switch and that the user is non-EU.
                    if (mInstance.uploadDataLevel == 1 && config.getSwitchFlag() == 0 && config.getEuStatus() == 0) {
                        //switch 状态告知
                        EventTracker.recordEvent(2, mInstance.uploadDataLevel, config.getEuStatus(), typeReason);
                    }
                    // The reason is marked even when neither condition matched and no event was
                    // recorded.
                    reportedTypes.put(typeReason, true);
                }
            }
        });
    }

    public void openPrivacyPolicy(final Context context, final AdCallback callback) {
        MainThreadExecutor.getAppInfo().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback reaches the activity through a static field because the activity is
                // started by an intent; a later call replaces the earlier callback.
                PrivacyPolicyActivity.sCallback = callback;
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public void checkEuInfo(final StateListener listener) {
        int anInt = SharedPrefsHelper.getInt2(context, LogTags.SP_NAME, "EU_INFO", defaultLevel);
        // Only a missing cached value triggers the request; a cached 0 or 1 is answered below
        // without network access.
        if (anInt == -100) {
            EuInfoRequest euInfoCall = new EuInfoRequest();
            euInfoCall.request(0, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object requestTag) {
                    try {
                        if (requestTag == null) {
                            if (listener !=null)
                                listener.onMessage("There is no result.");
                            return;
                        }
                        // A reply without is_eu counts as no result, and a reply that is not a
                        // JSONObject fails the cast and ends in the "Internal error" branch.
                        if (!((JSONObject) requestTag).has("is_eu")) {
                            if (listener !=null)
                                listener.onMessage("There is no result.");
                            return;
                        }
                        // Only is_eu equal to 1 reports true; any other value reports false.
                        if ( ((JSONObject) requestTag).optInt("is_eu") ==1) {
                            if (listener !=null)
                                listener.onStateChanged(true);

                        } else {
                            if (listener !=null)
                                listener.onStateChanged(false);
                        }
                    } catch (Throwable t) {
                        if (listener !=null)
                            listener.onMessage("Internal error");
                    }
                }

                @Override
                public void onFailure(String requestTag, AdError adError) {
                    if (listener !=null)
                        listener.onMessage(adError.getErrorMsg());
                }

                @Override
                public void onFinish() {

                }
            });
        }else {
            // A cached 1 reports true; 0 or any other stored value reports false.
            if (anInt ==1) {
                if (listener !=null)
                    listener.onStateChanged(true);
            }else {
                if (listener !=null)
                    listener.onStateChanged(false);
            }
        }

    }

    public boolean hasReported(int typeReason) {
        // A reason that has never been stored gives false instead of unboxing null.
        return reportedTypes.get(typeReason) != null && reportedTypes.get(typeReason);
    }
}
