/*
 * Keeps the app's remote settings in one static AppConfig, rebuilt from a SharedPrefs store named
 * "to_sdk_sp_name_ad_config". loadConfig must run first: it opens the store and fills config from
 * it, and until then configStore is null, so fetchConfig or requestConfig would fail with a
 * NullPointerException. requestConfig fetches a JSON response, writes each value of its nested
 * "config" object into the store, reloads config from the store, then notifies the listener,
 * handles the channel match and broadcasts success. The loading flag and the one-shot
 * pendingCallback let other code wait for a request already in flight. The getters read config,
 * and most fall back to a fixed default when a value is missing.
 */
package app.activity.config;

import android.content.Intent;
import android.os.Handler;

import app.activity.ActivityStackManager;
import app.sdk.internal.AdConfigHelper;

import com.to.base.common.CryptUtils;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UsageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Base retry delay, multiplied by retryCount + 1 in scheduleRetry, so the first retry waits
     * 30000 ms and the second 60000 ms.
     */
    private static final int RETRY_DELAY_MILLIS = 30000;
    /**
     * Together with retryCount, which is never reset, this caps unmatched-channel retries at two
     * for the life of the process.
     */
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Assigned only in loadConfig and null before it runs.
     */
    private static SharedPrefs configStore;
    /**
     * Created once in the static block and changed in place by applyLocalConfig, so code holding
     * this reference sees each reload.
     */
    public static AppConfig config;
    private static int retryCount;
    /**
     * Remembered by fetchConfig so that retries from scheduleRetry request the same URL.
     */
    private static String sourceUrl;
    /**
     * True from the start of requestConfig until its response handler finishes, on success and on
     * failure alike.
     */
    public static boolean loading;
    /**
     * Called at most once, when the current request finishes, and then cleared; it holds a single
     * waiter, so assigning it again replaces the earlier one.
     */
    public static AdConfigCallback pendingCallback;
    static {
        config = new AppConfig();
        loading = false;
    }
    /**
     * Public and not final, so the value broadcastLoadSuccess sends is whatever this holds at the
     * time.
     */
    public static String ACTION_LOAD_CONFIG_SUCCESS = "action_load_config_success";
    public static String EXTRA_PLAY_SILENT_AUDIO = "extra_switch_play_silent_audio";

    public static boolean isWifiDetailPageAdEnabled() {
        // applyLocalConfig reads this with a default of true, so the ad stays on until a fetch
        // stores 0.
        return config != null && config.longFlag;
    }

    public static boolean isMainInduceAdEnabled() {
        return config != null && config.withdrawEnabled;
    }

    public static boolean isConfigFlagEnabled() {
        // Unlike most getters it reads config without a null check.
        return config.shortFlag;
    }

    // Rebuilds the in-memory config from the values kept in the local store.
    private static void applyLocalConfig() {
        // Read without a default; an empty stored value makes ExternalAdConfig.parseJson return
        // null, which isExternalAdEnabled treats as enabled.
        config.importConfig = ExternalAdConfig.parseJson(configStore.getString("config_external_ad"));
        config.tryConfig = RewardVideoHookConfig.parse(configStore.getStringOrDefault("sp_key_reward_video_hook",""));
        config.rewardConfig = RewardConfig.fromJson(configStore.getStringOrDefault("sp_key_withdraw_config",""));
        config.activityManager = SwitchConfig2.parse(configStore.getStringOrDefault("sp_key_config_ad_guoshen",""));
        // Boolean switches read with a default of true are on before any fetch has stored a value.
        config.importFlag = configStore.getBooleanOrDefault("SP_KEY_CONFIG_FLOW_INFO_SWITCH", true);
        config.voidConfig = UsageInfo.fromJson(configStore.getStringOrDefault("sp_key_config_external_reward_guide",""));
        // -1 when never stored, the same value getLockerFeedsInterval returns for a null config.
        config.nativeCount = configStore.getIntOrDefault("SP_KEY_LOCKER_FEEDS_INTERVAL", -1);
        // Stored as an int; only exactly 1 counts as on.
        config.switchFlag = (configStore.getInt("sp_key_is_wifi_show_clean_functions") == 1);
        config.strictFlag = (configStore.getInt("sp_key_is_show_clean_functions") == 1);
        config.levelText = configStore.getString("sp_key_download_speed_test_url");
        // Defaults to 1 on read, but requestConfig stores optInt with no default, so a response
        // without this field stores 0 and turns the switch off.
        config.protectedFlag = (configStore.getIntOrDefault("sp_key_online_earn_switch", 1) == 1);
        config.protectedConfig = AdPolicyConfig.parse(configStore.getStringOrDefault("sp_key_config_native_ad",""));
        config.tryFlag = configStore.getBooleanOrDefault("sp_key_switch_try_dialog", true);
        config.balanceFlag = configStore.getBooleanOrDefault("sp_key_dynamic_wallpaper_switch", true);
        config.syncFlag = configStore.getBooleanOrDefault("sp_key_switch_play_silent_audio", true);
        config.throwsFlag = configStore.getBooleanOrDefault("sp_key_switch_news_feeds_tab", true);
        config.packageFlag = configStore.getBooleanOrDefault("sp_key_switch_short_video_tab", true);
        config.signInFlag = configStore.getBooleanOrDefault("sp_key_switch_calendar_tab", true);
        config.staticFlag = configStore.getBooleanOrDefault("sp_key_switch_mine_tab", true);
        config.transientConfig = FrequencyCapConfig.parse(configStore.getStringOrDefault("sp_key_cfg_interstitial_ad",""));
        config.buildInfo = AdPlatformConfig.parse(configStore.getStringOrDefault("sp_key_config_advertiser_info_capture",""));
        config.currentActiveCount = configStore.getInt("sp_key_splash_timeout_millis");
        // Double splash is the one switch that defaults to off.
        config.activeFlag = configStore.getBooleanOrDefault("sp_key_switch_double_splash", false);
        config.switchConfig = SwitchConfig.fromJson(configStore.getStringOrDefault("sp_key_double_splash_cfg",""));
        config.throwConfig = FeedsConfig.parse(configStore.getStringOrDefault("sp_key_game_cfg",""));
        config.longFlag = configStore.getBooleanOrDefault("sp_key_wifi_detail_page_ad_switch", true);
        config.withdrawEnabled = configStore.getBooleanOrDefault("sp_key_main_induce_ad_switch", true);
        config.pairConfig = ExitAdConfig.parseJson(configStore.getString("sp_key_exit_ad_cfg"));
        config.packageConfig = UnlockNewsConfig.parseJson(configStore.getStringOrDefault("sp_key_unlock_news_cfg", ""));
        // Goes into AdConfigHolder, not into config.
        AdConfigHolder.config = AdStrategyConfig.parse(configStore.getStringOrDefault("sp_key_super_external_guide",""));
        // FuncGuide and OutSwitchConfig keep their own static state, so these two calls return
        // nothing to assign.
        FuncGuide.parseJson(configStore.getStringOrDefault("sp_key_func_guide_cfg",""));
        OutSwitchConfig.parseJson(configStore.getStringOrDefault("sp_key_app_uninstall_config",""));
        ensureInitialized();
    }

    private static void ensureInitialized() {

    }

    /**
     * Stores the URL for later retries; loadConfig must have run first.
     */
    public static void fetchConfig(String url, ConfigLoadListener listener) {
        sourceUrl = url;
        requestConfig(listener);
    }

    public static AdPolicyConfig getNativeAdConfig() {
        return config.protectedConfig;
    }

    public static boolean isOnlineEarnEnabled() {
        return config != null && config.protectedFlag;
    }

    public static String getDownloadSpeedTestUrl() {
        return config != null ? config.levelText : null;
    }

    // Fetches the remote config, stores every value locally and then reloads it.
    public static void requestConfig(final ConfigLoadListener listener) {
        // Set before the call so other code can see a request is in flight and leave a
        // pendingCallback.
        loading = true;
        
        ServerApi.getPayOldClientConfig(sourceUrl, new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String response) {
                String adChance = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // optBoolean yields false when the field is missing, which sends the flow into
                    // scheduleRetry.
                    boolean isMatched = json.optBoolean("isMatched");
                    // The "config" field holds JSON as a string; when it is missing, optString
                    // returns "" and the JSONObject constructor throws, ending in the failure
                    // branch below.
                    JSONObject rawConfig = new JSONObject(json.optString("config"));

                    // Every value is committed before applyLocalConfig reads it back; a missing
                    // string field stores "", which makes the matching parser return null or its
                    // defaults.
                    configStore.commitString("config_external_ad", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_reward_video_hook", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_withdraw_config", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_super_external_guide", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_config_ad_guoshen", rawConfig.optString(CryptUtils.decrypt("")));
                    // optInt with a default of 1 stores true when the field is missing, while int
                    // fields read without a default store 0.
                    configStore.commitBoolean("SP_KEY_CONFIG_FLOW_INFO_SWITCH", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitString("sp_key_config_external_reward_guide", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitInt("SP_KEY_LOCKER_FEEDS_INTERVAL", rawConfig.optInt(CryptUtils.decrypt(""), -1));
                    configStore.commitInt("sp_key_is_wifi_show_clean_functions", rawConfig.optInt(CryptUtils.decrypt("")));
                    configStore.commitInt("sp_key_is_show_clean_functions", rawConfig.optInt(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_download_speed_test_url", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitInt("sp_key_online_earn_switch", rawConfig.optInt(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_config_native_ad", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitBoolean("sp_key_switch_try_dialog", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_dynamic_wallpaper_switch", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_switch_play_silent_audio", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitString("sp_key_cfg_interstitial_ad", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_func_guide_cfg", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_config_advertiser_info_capture", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitInt("sp_key_splash_timeout_millis", rawConfig.optInt(CryptUtils.decrypt("")));
                    configStore.commitBoolean("sp_key_switch_news_feeds_tab", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_switch_short_video_tab", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_switch_calendar_tab", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    // No default here, so a missing field stores false.
                    configStore.commitBoolean("sp_key_switch_double_splash", rawConfig.optInt(CryptUtils.decrypt("")) == 1);
                    configStore.commitString("sp_key_double_splash_cfg", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_app_uninstall_config", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_game_cfg", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitBoolean("sp_key_switch_mine_tab", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_wifi_detail_page_ad_switch", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean("sp_key_main_induce_ad_switch", rawConfig.optInt(CryptUtils.decrypt(""), 1) == 1);
                    configStore.commitString("sp_key_exit_ad_cfg", rawConfig.optString(CryptUtils.decrypt("")));
                    configStore.commitString("sp_key_unlock_news_cfg", rawConfig.optString("unlock_news_cfg"));
                    adChance = rawConfig.optString("ad_chance");
                    configStore.commitString("sp_key_ad_chance", adChance);

                    // Reloading from the store keeps config identical to what was just saved.
                    applyLocalConfig();
                    // The listener sees the new config before the channel match and the broadcast.
                    if (listener != null) {
                        listener.onLoaded(config);
                    }
                    // A matched response loads the ad config; an unmatched one schedules a retry.
                    applyChannelMatch(isMatched);
                    broadcastLoadSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    reportErrorCode(-1);
                }
                // Reached after success and after a parse failure, so the waiting callback
                // receives adChance or null.
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(adChance);
                    pendingCallback = null;
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorMsg) {
                // Transport failure: the store and config stay as they were.
                if (listener != null) {
                    listener.onLoadFailed();
                }
                reportErrorCode(errorCode);
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onFailure(errorCode, errorMsg);
                    pendingCallback = null;
                }
            }
        });
    }

    /**
     * The silent-audio switch travels in the extra, so receivers need not query AdConfig.
     */
    private static void broadcastLoadSuccess() {
        Intent intent = new Intent(ACTION_LOAD_CONFIG_SUCCESS);
        intent.putExtra(EXTRA_PLAY_SILENT_AUDIO, config.syncFlag);
        ActivityStackManager.getApplication().sendBroadcast(intent);
    }

    /**
     * param1 carries the error code, which is -1 for a parse failure and otherwise the code from
     * the server call.
     */
    private static void reportErrorCode(int errorCode) {
        ServerApi.doDotAction("",
                new EventParams.Builder()
                        .setEventId("")
                        .setParam1(String.valueOf(errorCode))
                        .build(),
                null);
    }

    private static void applyChannelMatch(boolean isMatched) {
        Logger.info("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        if (isMatched) {
            // Only a matched response triggers AdConfigHelper's loadAdConfig(true).
            AdConfigHelper.getInstance().loadAdConfig(true);
        } else {
            scheduleRetry();
        }
    }

    // Retries the request a limited number of times with a growing delay.
    private static void scheduleRetry() {
        Logger.debug("ToSdk", "retryGetOldConfig", retryCount);
        // Trace: retryCount 0 posts a retry after 30000 ms, which raises it to 1 and requests
        // again; if still unmatched, the next waits 60000 ms and raises it to 2; after that no
        // retry is posted.
        if (retryCount < MAX_RETRY_COUNT) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    // With a null listener, retry results reach only pendingCallback, the store
                    // and the broadcast.
                    requestConfig(null);
                }
            }, (retryCount + 1) * RETRY_DELAY_MILLIS);
        }
    }

    public static void loadConfig() {
        // Must run before any fetch, because every store access uses configStore.
        configStore = SharedPrefs.getInstance("to_sdk_sp_name_ad_config");
        applyLocalConfig();
    }

    public static String getWithdrawConfigValue() {
        // Returns "" rather than null when no reward config was parsed.
        return config.rewardConfig != null ? config.rewardConfig.withdrawAppWidgetScene : "";
    }

    public static RewardConfig getWithdrawConfig() {
        return config.rewardConfig;
    }

    public static UsageInfo getExternalRewardGuide() {
        return config.voidConfig;
    }

    public static boolean isFlowInfoSwitchOn() {
        return config != null && config.importFlag;
    }

    public static boolean isShowCleanFunctions() {
        return config != null && config.strictFlag;
    }

    public static boolean isWifiShowCleanFunctions() {
        return config != null && config.switchFlag;
    }

    public static RewardVideoHookConfig getRewardVideoHook() {
        return config.tryConfig;
    }

    public static boolean isExternalAdEnabled() {
        // With no parsed external config, this reports enabled while isExternalAdFlagEnabled
        // reports false.
        return config.importConfig == null ? true : config.importConfig.enabled;
    }

    public static boolean isExternalAdFlagEnabled() {
        return config.importConfig == null ? false : config.importConfig.flag;
    }

    public static AdPlatformConfig getAdvertiserInfoConfig() {
        return config.buildInfo;
    }

    public static ExitAdConfig getExitAdConfig() {
        return config.pairConfig;
    }

    public static FeedsConfig getGameConfig() {
        return config.throwConfig;
    }

    public static ExternalAdConfig getExternalAdConfig() {
        return config.importConfig;
    }

    public static boolean isDoubleSplashEnabled() {
        return config != null && config.activeFlag;
    }

    public static boolean isTryDialogEnabled() {
        return config != null && config.tryFlag;
    }

    public static int getSplashTimeoutMillis() {
        return config != null ? config.currentActiveCount : 0;
    }

    public static boolean isDynamicWallpaperEnabled() {
        return config != null && config.balanceFlag;
    }

    public static boolean isShortVideoTabEnabled() {
        return config != null && config.packageFlag;
    }

    public static boolean isNewsFeedsTabEnabled() {
        return config != null && config.throwsFlag;
    }

    public static boolean isInterstitialEnabled() {
        // Both the parsed config and its switch must be present.
        return config != null && config.transientConfig != null && config.transientConfig.enabled;
    }

    public static boolean isCalendarTabEnabled() {
        return config != null && config.signInFlag;
    }

    public static boolean isPlaySilentAudio() {
        return config != null && config.syncFlag;
    }

    public static int getInterstitialFallbackCount() {
        // Falls back to 3 when no interstitial config is parsed; getInterstitialCountLimit falls
        // back to 10.
        return (config == null || config.transientConfig == null) ? 3 : config.transientConfig.fallbackCount;
    }

    public static int getInterstitialCountLimit() {
        return (config == null || config.transientConfig == null) ? 10 : config.transientConfig.countLimit;
    }

    public static UnlockNewsConfig getUnlockNewsConfig() {
        return config.packageConfig;
    }

    public static SwitchConfig getDoubleSplashConfig() {
        return config.switchConfig;
    }

    public static boolean isGuoshenAdEnabled() {
        // Reads config without a null check, then treats a missing switch config as off.
        SwitchConfig2 switchConfig2 = config.activityManager;
        return switchConfig2 != null && switchConfig2.enabled;
    }

    public static boolean isMineTabEnabled() {
        return config != null && config.staticFlag;
    }

    public static int getLockerFeedsInterval() {
        return config == null ? -1 : config.nativeCount;
    }

    public interface ConfigLoadListener {
        void onLoaded(AppConfig appConfig);

        void onLoadFailed();
    }

    public interface AdConfigCallback {
        void onSuccess(String adChance);

        void onFailure(int errorCode, String errorMsg);
    }
}
