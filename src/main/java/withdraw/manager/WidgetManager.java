/*
 * Tracks the withdraw home-screen widget: whether it is added, which scene led to adding it, and
 * which scenes remote config enables. State lives in the "sp_name_withdraw" preferences, and the
 * scene is also cached in the singleton's sceneTag. requestPinWidget sets sceneTag,
 * recordWidgetAdded persists it, and the click, add, remove and pin events send it to the server
 * as param1. refreshWithdrawInfo pushes coin and withdraw counts to WithdrawWidgetProvider only
 * while the widget is marked added.
 */
package withdraw.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.activity.ActivityStackManager;
import app.activity.config.AdConfig;
import app.user.info.UserInfoManager;
import app.withdraw.data.WidgetInfo;
import com.to.base.common.Logger;
import com.to.base.common.RomUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.withdraw.widget.WithdrawWidgetProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetManager {
    private static final String TAG = "ToWidgetManager";

    /**
     * Eager singleton; the constructor runs once, when the class loads, and reads the saved scene.
     */
    public static final WidgetManager INSTANCE = new WidgetManager();

    // 启动页
    public static final String SCENE_SPLASH = "1";
    /**
     * Scene codes are single characters checked with String.contains against the remote config
     * string. For example, a config of "23" enables scenes 2 and 3 but not 1.
     */
    public static final String SCENE_WIDGET_ADDED = "2";
    public static final String SCENE_PIN_PROMPT = "3";
    public static final String SCENE_REMOVED = "4";

    /**
     * Empty annotation that only labels scene-valued strings; nothing checks the values given.
     */
    public @interface WidgetScene {

    }

    @WidgetScene
    private String sceneTag;

    private WidgetManager() {
        // Defaults to "0" when no scene has been saved.
        sceneTag = SharedPrefs.getInstance("sp_name_withdraw").getStringOrDefault("sp_key_current_widget_scene", "0");
    }

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the current sceneTag as the scene that added the widget. It then sets the added flag,
     * which turns on refreshWithdrawInfo and blocks further pin requests, and reports the add
     * event.
     */
    public void recordWidgetAdded() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_name_withdraw");
        sharedPrefs.commitString("sp_key_current_widget_scene", sceneTag);
        sharedPrefs.commitBoolean("sp_key_has_widget_added", true);

        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000048")
                .setParam1(sceneTag)
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

    /**
     * A missing or empty config turns off every scene.
     */
    public boolean isScene3Enabled() {
        String config = AdConfig.getWithdrawConfigValue();
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        return config.contains(SCENE_PIN_PROMPT);
    }

    public boolean isScene2Enabled() {
        String config = AdConfig.getWithdrawConfigValue();
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        return config.contains(SCENE_WIDGET_ADDED);
    }

    /**
     * appId falls back to "" when there is no user info. Nothing is fetched unless the widget is
     * marked added.
     */
    public void refreshWithdrawInfo() {
        String appId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getAppId() : "";
        if (isWidgetAdded()) {
            ServerApi.getWithdrawWidgetsConfig(appId, new Callback2<String>() {
                @Override
                public void onSuccess2(int total, String widgetInfoStr) {
                    Logger.info("test_widget", "获取提现信息成功", widgetInfoStr);
                    final WidgetInfo widgetInfo = new WidgetInfo();
                    try {
                        JSONObject jsonObject = new JSONObject(widgetInfoStr);
                        widgetInfo.totalWithdrawCount = jsonObject.optInt("totalWithdrawCount");
                        // withdrawConfigBo and redpacketInfoBo arrive as nested JSON strings, so
                        // each is parsed again. If "gold" is missing, optString gives "",
                        // Integer.valueOf throws, and targetCoin and currentCoin keep their
                        // defaults. The widget is still updated with whatever fields were filled.
                        widgetInfo.targetCoin = Integer.valueOf(new JSONObject(jsonObject.optString("withdrawConfigBo")).optString("gold"));
                        widgetInfo.currentCoin = Integer.valueOf(new JSONObject(jsonObject.optString("redpacketInfoBo")).optString("leftGold"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Posts the widget update through a Handler on the looper of the thread
                    // running this callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            WithdrawWidgetProvider.updateWidget(ActivityStackManager.getApplication(), widgetInfo);
                        }
                    });
                }

                @Override
                public void onFailure3(int code, String message) {
                    Logger.info("test_widget", "获取提现信息失败", code, message);
                }
            });
        }
    }

    /**
     * Clears the added flag and stores "-1" as the saved scene. The event still reports the
     * in-memory sceneTag, which keeps the scene that added the widget until the next
     * requestPinWidget.
     */
    public void markWidgetRemoved() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_name_withdraw");
        sharedPrefs.commitBoolean("sp_key_has_widget_added", false);
        sharedPrefs.commitString("sp_key_current_widget_scene", "-1");

        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000047")
                .setParam1(sceneTag)
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

    public boolean isSplashSceneEnabled() {
        String config = AdConfig.getWithdrawConfigValue();
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        // The splash scene can only show once: after the showed flag is set, this returns false
        // even if the config contains "1".
        return !SharedPrefs.getInstance("sp_name_withdraw").getBooleanOrDefault("sp_key_widget_has_splash_showed", false) && config.contains(SCENE_SPLASH);
    }

    public boolean isWidgetAdded() {
        return SharedPrefs.getInstance("sp_name_withdraw").getBooleanOrDefault("sp_key_has_widget_added", false);
    }

    /**
     * Requires API 26 or later plus one of two cases, because && binds tighter than ||. Either the
     * ROM is special, with no further check, or it is a special-pin ROM on exactly API 29 whose
     * launcher reports pin support.
     */
    public boolean isPinSupported(Context context) {
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (RomUtils.isSpecialRom()
                || RomUtils.isSpecialPinRom() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                && mAppWidgetManager != null && mAppWidgetManager.isRequestPinAppWidgetSupported()));
    }

    /**
     * Reports the click with the current scene, then opens the app's launch activity.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
     */
    public void onWidgetClicked(Context context, Intent receiveIntent) {
        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000046")
                .setParam1(sceneTag)
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        // 打开APP
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing if the widget is already added. Otherwise pinMode becomes sceneTag before any
     * other check, so the scene changes even when no pin request can be made.
     */
    public void requestPinWidget(Context context, @WidgetScene String pinMode) {
        WidgetManager widgetManager = WidgetManager.getInstance();
        if (widgetManager.isWidgetAdded()) {
            Logger.info(TAG, "提现widget已经添加，不重复添加");
            return;
        }

        this.sceneTag = pinMode;
        // The request goes out only on API 26 or later, on a ROM that does not block pinning, with
        // a launcher that supports it. The widget is not marked added here; that happens in
        // recordWidgetAdded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isPinBlocked()) {
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
            if (mAppWidgetManager != null
                    && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                try {
                    ComponentName myProvider = new ComponentName(context, WithdrawWidgetProvider.class);
                    mAppWidgetManager.requestPinAppWidget(myProvider, null, null);
                    // The pin event is reported only if isPinSupported also passes. Exceptions are
                    // logged and swallowed, so the caller gets no signal of failure.
                    if (isPinSupported(context)) {
                        EventParams eventParams = new EventParams.Builder()
                                .setEventId("1000000049")
                                .setParam1(sceneTag)
                                .build();
                        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
