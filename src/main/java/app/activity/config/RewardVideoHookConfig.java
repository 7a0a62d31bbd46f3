/*
 * Parses rules that map a reward video scene ID to a replacement scene ID, and decides when the
 * replacement applies. findHookScene returns the mapped ID while either of two conditions holds:
 * the time since SdkInitState's first init time is within hookHours, or the count stored under
 * sp_key_reward_video_hook_count is below hookCount. The time check runs first, and when both
 * limits are 0 or below, nothing is returned.
 */
package app.activity.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.internal.SdkInitState;

import com.to.base.common.CryptUtils;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;

/**
 * 激励视频 Hook 配置
 */
public class RewardVideoHookConfig {
    private static final String TAG = "RewardVideoHoConfig";

    /**
     * 是否开启 Hook
     */
    public boolean hookEnabled;

    /**
     * 激励视频播放次数低于此值时返回 Hook 场景
     */
    public int hookCount;

    /**
     * 首次初始化后的指定小时数内返回 Hook 场景
     */
    public int hookHours;

    /**
     * 场景 Hook 列表
     */
    public Map<String, String> hookSceneMap;

    public static RewardVideoHookConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RewardVideoHookConfig config = new RewardVideoHookConfig();
        // A JSON error is printed and the partly filled object is still returned; only empty input
        // gives null.
        try {
            JSONObject obj = new JSONObject(json);
            config.hookEnabled = obj.optInt(CryptUtils.decrypt("")) == 1;
            config.hookCount = obj.optInt(CryptUtils.decrypt(""));
            config.hookHours = obj.optInt(CryptUtils.decrypt(""));
            JSONObject map = obj.optJSONObject(CryptUtils.decrypt(""));
            if (map != null) {
                Map<String, String> hookSceneMap = new HashMap<>();
                // optString turns non-string values into text, and the map stays null when its key
                // is absent.
                Iterator<String> keys = map.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = map.optString(key);
                    hookSceneMap.put(key, value);
                }
                config.hookSceneMap = hookSceneMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    public String findHookScene(String sceneId) {
        if (!hookEnabled) {
            return null;
        }
        if (hookSceneMap != null && hookSceneMap.containsKey(sceneId)) {
            String hookSceneId = hookSceneMap.get(sceneId);
            if (hookHours > 0) {
                long initTime = SdkInitState.getFirstInitTime();
                long costTimeMills = System.currentTimeMillis() - initTime;
                // Hours are converted to milliseconds: hookHours 2 allows up to 7,200,000 ms after
                // the first init, boundary included.
                if (costTimeMills <= hookHours * 60 * 60 * 1000) {
                    Logger.debug("ToSdk", TAG, "hookHours", hookHours, sceneId, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
            if (hookCount > 0) {
                // A missing key counts as 0, so with hookCount 3 the replacement applies while the
                // stored value is 0, 1 or 2.
                int videoShownCount = SharedPrefs.getInstance("sp_name_common").getIntOrDefault("sp_key_reward_video_hook_count", 0);
                if (videoShownCount < hookCount) {
                    Logger.debug("ToSdk", TAG, "hookCount", videoShownCount, hookCount, sceneId, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
        }
        return null;
    }
}
