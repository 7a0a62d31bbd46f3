/*
 * Base class for the platform ad loaders: it sends report dots through AdDotHelper, keeps a
 * per-request ad cache, and defines the error codes and messages the loaders report. Cached ads
 * are wrapped in a TimedValue and held through a SoftReference keyed by request id. The map is
 * created on the first putCacheAd. getCacheAd drops entries whose reference the garbage collector
 * has cleared.
 */
package com.to.adsdk.loader;

import android.text.TextUtils;

import com.to.adsdk.AdDotHelper;
import com.to.adsdk.TimedValue;
import com.to.base.common.Logger;
import com.to.tosdk.DeviceInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 基本加载类
 */
public abstract class BaseAdLoader implements AdLoaderSpec {
    public static final String TAG ="BaseAdLoader";
    /**
     * This stays null until the first putCacheAd. Values are soft references, so under memory
     * pressure an entry can lose its value while its key stays until getCacheAd or removeCacheAd
     * removes it.
     */
    private Map<String, SoftReference<TimedValue>> cacheMap;

    public void sendReport(DeviceInfo deviceInfo) {
        AdDotHelper.sendAdDot(deviceInfo);
    }

    public void removeCacheAd(String requestId) {
        Logger.info("ToSdk", TAG, "removeCacheAd", requestId);
        if (cacheMap != null) {
            cacheMap.remove(requestId);
        }
    }

    /**
     * Returns null for an empty id, no map yet, an unknown id or a cleared reference. The cast to
     * V is unchecked, so a type mismatch only shows up as a ClassCastException where the caller
     * uses the value.
     */
    protected <V> V getCacheAd(String requestId) {
        V value = null;
        if (!TextUtils.isEmpty(requestId) && cacheMap != null) {
            SoftReference<TimedValue> ref = cacheMap.get(requestId);
            Logger.info("ToSdk", TAG, "getCacheAd ref", ref, requestId);
            if (ref != null) {
                TimedValue wrap = ref.get();
                Logger.info("ToSdk", TAG, "getCacheAd wrap", wrap, requestId);
                if (wrap != null) {
                    value = (V)wrap.value;
                } else {
                    // The reference was cleared, so the stale key is removed and later lookups
                    // skip the dereference.
                    cacheMap.remove(requestId);
                }
            }
        }
        return value;
    }

    protected <V> void putCacheAd(String requestId, V ad) {
        Logger.info("ToSdk", TAG, "putCacheAd", requestId);
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        // The ad is stored together with the current time in milliseconds.
        TimedValue<V> wrap = new TimedValue<>(ad, System.currentTimeMillis());
        // Putting an id that is already present replaces the earlier entry.
        cacheMap.put(requestId, new SoftReference(wrap));
    }

    public static final int ERROR_NOT_IMPLEMENTED = -9995;
    public static final int ERROR_NOT_READY = -9991;
    public static final int ERROR_TIMEOUT = -9999;
    public static final int ERROR_AD_EMPTY = -9996;
    public static final int ERROR_RENDER = -9992;
    public static final int ERROR_CODE_9993 = -9993;
    public static final int ERROR_CODE_9994 = -9994;
    public static final int ERROR_CODE_9998 = -9998;
    public static final String MSG_TIME_OUT = "time out";
    public static final String MSG_AD_EMPTY = "ad is empty";
    public static final String MSG_AD_VIEW_NULL = "ad view is null";
    public static final String MSG_BAD_CONFIG = "no or wrong ad config";
    public static final String MSG_AD_NOT_READY = "ad not ready";
    public static final String MSG_RENDER_ERROR = "ad render error";
    public static final String MSG_CONTEXT_NOT_ACTIVITY = "context must be Activity";
    public static final String MSG_NOT_IMPLEMENTED = "method no implementation";

}
