/*
 * Loads the remote app configuration, first from a cached JSON copy in preferences and then from
 * the server, and separately fetches user info. A server response that parses sets SdkInitState's
 * appId and appSecret, replaces appConfig, is cached for the next start, and starts the notice
 * dialog through ForegroundWatcher; both success and failure end in WxConfigChecker.check.
 */
package app.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.activity.ActivityStackManager;
import app.user.info.UserInfoManager;
import app.wechat.check.WxConfigChecker;

import com.to.base.network2.Callback2;
import com.to.base.network2.MerchantProfile;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WechatUserInfo;

/**
 * 应用远程配置信息加载器
 */
public class AppConfigLoader {

    /**
     * Set once the server request finishes, whether it succeeded or not.
     */
    public static boolean configLoaded;
    public static MerchantProfile appConfig;

    public static void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        // The cached copy makes appConfig usable before the network answers; only a response that
        // parses overwrites it.
        String json = prefs.getString("sp_key_app_config_info", null);
        if (!TextUtils.isEmpty(json)) {
            appConfig = MerchantProfile.fromJson(json);
        }

        ServerApi.getPayAppConfigInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String result) {
                MerchantProfile parsedActionConfig = MerchantProfile.fromJson(result);
                if (parsedActionConfig != null) {
                    SdkInitState.appId = parsedActionConfig.getWxAppId();
                    SdkInitState.appSecret = parsedActionConfig.getWxAppKey();
                    appConfig = parsedActionConfig;
                    prefs.edit().putString("sp_key_app_config_info", result).apply();
                }
                configLoaded = true;
                // Shows the dialog on the current activity now and registers a callback so it is
                // shown again on every later activity start.
                ForegroundWatcher.showOnCurrentActivity();
                ForegroundWatcher.registerLifecycle(ActivityStackManager.getApplication());
                WxConfigChecker.check();
            }

            @Override
            public void onFailure3(int httpCode, String error) {
                // A failed request skips the dialog and the lifecycle registration; appConfig
                // keeps the cached value, if there was one.
                configLoaded = true;
                WxConfigChecker.check();
            }
        });
    }

    public static void loadSceneConfig() {
        // Fetches user info and stores it only when it parses; failures are ignored.
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String result) {
                WechatUserInfo info = WechatUserInfo.fromJson(result);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
            }

            @Override
            public void onFailure3(int httpCode, String error) {

            }
        });
    }

}
