/*
 * Serves ad configuration lists by config key, backed by a preferences store that loadAdConfig
 * fills from the server. A successful load clears the store, the LRU cache and the scene flags
 * together, then writes each top-level field of the response as a raw string. getAdConfigList
 * parses one stored string lazily, follows a mirror key in its first element when that resolves to
 * a non-empty list, records in sceneEnabled whether the mirror was used, and caches non-empty
 * results. The typed getters scan that list for the first item of a given platform. A lookup that
 * finds nothing after a failed load retries the request once a minute has passed.
 */
package app.sdk.internal;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.AdItem;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {
    public static final String TAG = "AdConfigHelper";

    /**
     * Holds at most 20 parsed lists; an evicted key is parsed again from preferences on its next
     * lookup.
     */
    private LruCache<String, LinkedList<AdItem>> configCache = new LruCache<>(20);
    /**
     * True when a key's list came from its mirror key, false when it was built from its own items;
     * absent until the key is first parsed.
     */
    private Map<String, Boolean> sceneEnabled = new HashMap<>();

    private boolean loaded;
    /**
     * Once a forced load has been applied, later non-forced responses are ignored so they cannot
     * overwrite it.
     */
    private boolean forceLoaded;

    private boolean loadFailed;

    private long lastLoadTime;

    /**
     * Returns the effective ad id of the first item whose platform equals adPlatform, or an empty
     * string when the key has no list or no item matches.
     */
    private String findValue(String adConfigUniqueKey, String adPlatform) {
        String res = "";
        LinkedList<AdItem> list = getAdConfigList(adConfigUniqueKey);
        if (list != null) {
            for (AdItem item : list) {
                if (item != null && adPlatform.equals(item.getAdsPlatform())) {
                    res = item.getEffectiveAdsId();
                    break;
                }
            }
        }
        return res;
    }

    public String getTypeTwoValue(String adConfigUniqueKey) {
        return findValue(adConfigUniqueKey, "2");
    }

    public String getTypeOneValue(String adConfigUniqueKey) {
        return findValue(adConfigUniqueKey, "1");
    }

    public static AdConfigHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LinkedList<AdItem> getAdConfigList(String adConfigUniqueKey) {
        LinkedList<AdItem> list = null;

        // A null or empty key skips every lookup and returns null, which still reaches the retry
        // check below.
        if (!TextUtils.isEmpty(adConfigUniqueKey)) {
            list = configCache.get(adConfigUniqueKey);
            if (list == null) {
                String configForKey = SharedPrefs.getInstance("sp_name_tosdk_ad_config").getString(adConfigUniqueKey);
                if (!TextUtils.isEmpty(configForKey)) {
                    try {
                        JSONArray jsonArray = new JSONArray(configForKey);
                        int length = jsonArray.length();
                        if (length > 0) {
                            JSONObject item = jsonArray.getJSONObject(0);
                            String mirrorKey = item.optString("b5");//镜像配置的主key
                            // The literal text "null" counts as no mirror key.
                            if (!TextUtils.isEmpty(mirrorKey) && !"null".equals(mirrorKey)) {
                                // The mirror key goes through this same method, so it uses its own
                                // cache entry and mirror link and sets its own sceneEnabled flag;
                                // on success this key caches the very same list object.
                                list = getAdConfigList(mirrorKey);
                            }
                            //镜像场景获取不到配置，就使用自身的场景key.
                            if (list == null || list.isEmpty()) {
                                // Every element of the array, not just the first, becomes an
                                // AdItem; elements that AdItem.fromJson rejects are dropped.
                                sceneEnabled.put(adConfigUniqueKey, false);
                                list = new LinkedList<>();
                                for (int i = 0; i < length; i++) {
                                    item = jsonArray.getJSONObject(i);
                                    if (item != null) {
                                        AdItem adItem = AdItem.fromJson(item);
                                        if (adItem != null) {
                                            list.add(adItem);
                                        }
                                    }
                                }
                            } else {
                                sceneEnabled.put(adConfigUniqueKey, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Empty results are not cached, so such keys are read and parsed from preferences
                // again on every call.
                if (list != null && !list.isEmpty()) {
                    configCache.put(adConfigUniqueKey, list);
                }
            }
        }

        // Only a null result checks for a retry; an empty list does not.
        if (list == null) {
            reloadIfExpired();
        }

        if (Logger.isEnabled()) {
            if (list == null) {
                Logger.debug("ToSdk", TAG, "getAdConfigList", adConfigUniqueKey, "no matching AdConfigList");
            } else {
                Logger.debug("ToSdk", TAG, "getAdConfigList", adConfigUniqueKey, list.toString());
            }
        }

        return list;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getTypeThreeValue(String adConfigUniqueKey) {
        return findValue(adConfigUniqueKey, "3");
    }

    /**
     * The attempt time is stamped before the request, so reloadIfExpired measures its minute from
     * the start of the last attempt.
     */
    public void loadAdConfig(final boolean forceLoad) {
        lastLoadTime = System.currentTimeMillis();
        ServerApi.getPayPlanScene(new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String result) {
                if (!TextUtils.isEmpty(result)) {
                    Logger.debug(TAG, "getPayPlanScene", forceLoad, forceLoaded);
                    // Example: a forced load succeeds and sets forceLoaded; a later retry with
                    // forceLoad false then skips this block and leaves the stored config
                    // untouched.
                    if (forceLoad || !forceLoaded) {
                        loadFailed = false;

                        SharedPrefs configPrefs = SharedPrefs.getInstance("sp_name_tosdk_ad_config");
                        // Preferences, cache and scene flags are cleared together so no key keeps
                        // a list or flag from the previous config.
                        configPrefs.clear();
                        configCache.evictAll();
                        sceneEnabled.clear();
                        try {
                            JSONObject json = new JSONObject(result);
                            Iterator<String> iterator = json.keys();
                            while (iterator.hasNext()) {
                                String configKey = iterator.next();
                                // Each value is stored as a string that getAdConfigList later
                                // parses as a JSON array. If parsing stops partway, keys written
                                // before the failure stay stored and loaded is still set.
                                configPrefs.putString(configKey, json.optString(configKey));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loaded = true;
                        if (forceLoad) {
                            forceLoaded = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int httpCode, String error) {
                loadFailed = true;
            }
        });
    }

    /**
     * Returns false when the key has no config at all; a key not yet seen is parsed first so that
     * its flag exists.
     */
    public boolean isSceneEnabled(String adConfigUniqueKey) {
        if (!sceneEnabled.containsKey(adConfigUniqueKey)) {
            //如果对应的配置没有加载过，在这里需要先加载配置
            getAdConfigList(adConfigUniqueKey);
        }
        Boolean enabled = sceneEnabled.get(adConfigUniqueKey);
        if (enabled != null) {
            return enabled;
        }
        return false;
    }

    private void reloadIfExpired() {
        long elapseTime = System.currentTimeMillis() - lastLoadTime;
        // Example: a failed attempt at time T makes a lookup at T+30s do nothing and one at T+61s
        // start a non-forced reload. Nothing retries while loadFailed is false.
        if (loadFailed && elapseTime > 60 * 1000) {//重试加载可能存在的配置信息.
            loadAdConfig(false);
        }
    }

    static class InstanceHolder {
        private static final AdConfigHelper INSTANCE = new AdConfigHelper();
    }
}
