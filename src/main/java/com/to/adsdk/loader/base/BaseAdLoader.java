/*
 * Loads ads for one request while sharing three static structures across every loader instance: a
 * cache of loaded ads keyed by ad key, platform and unit id, a set of keys now being requested,
 * and a stack of loaders waiting on such a key. loadAd first serves a valid cached ad, then tries
 * cached ads of the request's other pending configs, then defers if the same key is in flight, and
 * otherwise calls the subclass's requestAd with a wrapping callback. That callback tracks the
 * in-flight key, caches results for preload or callback-less requests, moves on to the next config
 * on error, and resumes one waiting loader when done. Start, success and error events are built
 * here and sent through AdDotHelper.
 */
package com.to.adsdk.loader.base;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

import com.to.adsdk.AdDotHelper;
import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;
import com.to.base.common.Logger;
import com.to.base.network2.AdItem;
import com.to.tosdk.DeviceInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 广告基础加载器 - 提供缓存和预加载功能
 */
public abstract class BaseAdLoader<T extends ExpiringAdCache> {
    private static final String TAG = "ToBaseAdLoader";
    private static final String TAG_TO_SDK = "ToSdk";
    private static final String EVENT_ID_AD_START_REQUEST = "9000000038";
    private static final String EVENT_ID_AD_REQUEST_SUCCESS = "9000000039";
    private static final String EVENT_ID_AD_REQUEST_ERROR = "9000000040";
    // 正在加载的ID集合
    private static final Set<String> loadingIds = new HashSet<>(16);
    /**
     * Shared by all instances; an entry stays until a non-preload cache hit removes it or
     * getCachedAd finds its ad gone or invalid.
     */
    private static final Map<String, CacheEntry> adCache = new HashMap<>(16);
    /**
     * Deferred loaders are held softly, so a waiting loader can still be garbage collected, and
     * are resumed last-in first-out.
     */
    private static final Stack<SoftReference<BaseAdLoader>> pendingLoaders = new Stack<>();
    protected Context context;
    protected AdRequest adConfig;
    protected AdLoadCallback loadCallback;
    // 缓存键与请求开始时间
    private String cacheKey;
    private long requestStartTime;

    public BaseAdLoader(Context context, AdRequest adConfig, AdLoadCallback loadCallback) {
        this.context = context;
        this.adConfig = adConfig;
        this.loadCallback = loadCallback;
        // Computed once at construction and not recomputed anywhere in this class; with ad key
        // "A", platform "P" and unit "U" it becomes "A#P#U".
        cacheKey = makeCacheKey(this.adConfig.getPlatformType(), this.adConfig.getAdUnitId());
    }


    /**
     * Subclass hook called from loadAd after a cached pending config is selected, and from the
     * error path while adConfig.hasNextConfig() reports another config.
     */
    protected abstract void doLoad(Context context, AdRequest adConfig, AdLoadCallback loadCallback);

    /**
     * 从栈中取出下一个待加载的加载器
     *
     * @return 下一个加载器，如果栈为空则返回null
     */
    private BaseAdLoader popPendingLoader() {
        if (!pendingLoaders.isEmpty()) {
            // Takes exactly one entry per call; if its referent was collected, null is returned
            // and loadNextPending starts nothing this time.
            SoftReference<BaseAdLoader> loader = pendingLoaders.pop();
            if (loader != null) {
                BaseAdLoader loader1 = loader.get();
                Logger.info(TAG_TO_SDK, TAG, "popAdLoadListener", "reference.get() == null", loader1 == null, getRequestId());
                return loader1;
            }
        }
        return null;
    }

    /**
     * 检查并加载下一个待处理的请求
     */
    private void loadNextPending() {
        BaseAdLoader adLoader = popPendingLoader();
        if (adLoader != null) {
            Logger.info(TAG_TO_SDK, TAG, "checkToLoadNext", getRequestId());
            // The resumed loader runs loadAd from the start, so it can now hit an ad cached by the
            // finished request, or be queued again if its key is in flight.
            adLoader.loadAd();
        }
    }

    /**
     * 尝试从缓存加载当前广告位
     *
     * @return 如果缓存中存在有效广告则返回true
     */
    private boolean tryLoadFromCache() {
        // Looks up by the current config's platform and effective id; findValidCache also evicts
        // an entry whose ad is cleared or invalid.
        CacheEntry<T> validCache = findValidCache(adConfig.currentConfig);
        if (validCache != null) {
            T adSource = validCache.getAd();
            // 预加载时只取缓存，不触发回调
            if (!isPreload() && loadCallback != null) {
                Logger.info(TAG_TO_SDK, TAG, "checkLoadFromCache", "缓存回调", getRequestId());
                // The cached ad is handed this loader's request before delivery and before the
                // onAdLoadedFromCache hook.
                adSource.replaceAd(this.adConfig);
                onAdLoadedFromCache(adSource);
                loadCallback.onAdLoaded(adSource, validCache.adListener, true);
                // The entry under this loader's key is removed only after the caller's callback
                // has returned.
                removeFromCache(cacheKey);
            }
            // For a preload the entry is left in place and no callback runs, so a later
            // non-preload loader can still take it.
            return true;
        }
        return false;
    }

    public String getAppId() {
        return adConfig == null ? null : adConfig.getSlotId();
    }

    public String getAdType() {
        return adConfig == null ? null : adConfig.getAdKey();
    }

    public String getAdSource() {
        return adConfig == null ? null : adConfig.getRequestId();
    }


    /**
     * 加载广告(主入口方法) - 包含缓存检查、单位ID匹配和广告加载逻辑
     */
    public void loadAd() {
        // 1. 如果有缓存则返回
        if (tryLoadFromCache()) {
            return;
        }

        // 2. 尝试查找匹配的广告缓存
        LinkedList<AdItem> pendingConfigs = this.adConfig.pendingConfigs;
        // Only a config whose cached ad is valid is chosen here; it becomes the current config and
        // the work goes to doLoad, skipping requestAd, the in-flight set and the start event in
        // this class.
        if (pendingConfigs != null && !pendingConfigs.isEmpty()) {
            // 遍历待加载的广告位配置并检查是否存在有效缓存
            for (AdItem apiAdSlot : pendingConfigs) {
                CacheEntry<T> validCache = findValidCache(apiAdSlot);
                if (validCache != null) {
                    Logger.info(TAG_TO_SDK, TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    this.adConfig.setCurrentConfig(apiAdSlot);
                    doLoad(context, adConfig, loadCallback);
                    return;
                }
            }
        }
        // 3. 匹配是否有正在加载的
        if (loadingIds.contains(cacheKey)) {
            Logger.info(TAG_TO_SDK, TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getRequestId());
            // 如果当前是预请求就不在栈里添加
            if (!isPreload()) {
                // 4. 如果相同的id正在加载中则添加到栈里，等待当前加载完成后再去执行
                addPendingLoader(this);
            }
            // A preload for a key already in flight is dropped outright; only non-preload loaders
            // are queued, to be re-run by loadNextPending.
            return;
        }
        Logger.info(TAG_TO_SDK, TAG, "load", "没匹配到缓存，从广告平台加载", getRequestId());
        // 5. 如果没有匹配的缓存，则从广告平台请求
        requestAd(new AdLoadCallback<T>() {
            // Stamps requestStartTime, which reportLoadSuccess turns into the reported duration,
            // and marks the key in flight so other loaders for it wait.
            @Override
            public void onAdRequest(AdTraceInfo adListener) {
                Logger.info(TAG_TO_SDK, TAG, "onAdRequest", getRequestId());
                requestStartTime = System.currentTimeMillis();
                reportEventById(EVENT_ID_AD_START_REQUEST);
                // 添加到加载中集合
                loadingIds.add(cacheKey);
                // 检查回调是否存在
                if (loadCallback != null) {
                    loadCallback.onAdRequest(adListener);
                }
            }

            @Override
            public void onAdError(AdLoadError error, AdTraceInfo adListener) {
                // The key is released before the next config is tried. The pending stack is
                // drained from onAdLoaded and after the last config fails.
                Logger.info(TAG_TO_SDK, TAG, "onAdError", error, getRequestId());
                // 上报 事件
                reportError(error);
                // 移除加载中集合
                loadingIds.remove(cacheKey);

                // 检查广告位是否还有下一条数据
                if (adConfig.hasNextConfig()) {
                    // 如果请求失败，再去请求下一条数据
                    doLoad(context, adConfig, loadCallback);
                } else { // 直接返回错误
                    // No config is left, so the error reaches the caller only now, and then one
                    // waiting loader is resumed.
                    if (loadCallback != null) {
                        loadCallback.onAdError(error, adListener);
                    }
                    loadNextPending();
                }
            }

            @Override
            public void onAdLoaded(T adSource, AdTraceInfo adListener, boolean fromNetwork) {
                Logger.info(TAG_TO_SDK, TAG, "onAdLoaded", getRequestId());
                // Reported before the key is released; the duration comes from the start time
                // stamped in onAdRequest.
                reportLoadSuccess(adListener);
                // 移除加载中集合
                loadingIds.remove(cacheKey);
                //是否缓存数据 预加载的不再回调
                if (isPreload() || loadCallback == null) {
                    Logger.info(TAG_TO_SDK, TAG, "onAdLoaded", "广告缓存起来", getRequestId());
                    // Preload results, and results with no callback, are stored under cacheKey,
                    // replacing any earlier entry; a later loadAd with that key picks it up in
                    // tryLoadFromCache.
                    CacheEntry<T> cacheEntry = new CacheEntry<>(adSource, adListener);
                    adCache.put(cacheKey, cacheEntry);
                } else {
                    Logger.info(TAG_TO_SDK, TAG, "onAdLoaded", "广告直接回调", getRequestId());
                    // fromNetwork is passed on as the subclass supplied it, while cache hits in
                    // tryLoadFromCache always pass true.
                    loadCallback.onAdLoaded(adSource, adListener, fromNetwork);
                }
                // 6. 当前id执行完后，检查是否有其他的id待执行，如果有则执行
                loadNextPending();
            }
        });
    }


    /**
     * Receives the wrapper built in loadAd rather than loadCallback; only results sent back
     * through it update the in-flight set, the cache and the pending stack.
     */
    protected abstract void requestAd(@NonNull AdLoadCallback callback);


    public boolean isPreload() {
        // Preload mode is decided by adConfig.isTest(); a null config counts as not preload.
        return adConfig != null && adConfig.isTest();
    }

    /**
     * Empty hook run on a cache hit, after replaceAd and just before the caller's onAdLoaded.
     */
    protected void onAdLoadedFromCache(T ad) {
    }

    /**
     * 删除缓存
     *
     * @param cacheKey 缓存键
     */
    private void removeFromCache(String cacheKey) {
        if (adCache.containsKey(cacheKey)) {
            adCache.remove(cacheKey);
        }
    }

    /**
     * 通用缓存获取方法 - 获取广告
     *
     * @return 缓存中的有效广告，没有则返回null
     */
    private T getCachedAd(String cacheKey) {
        CacheEntry entry = adCache.get(cacheKey);
        if (entry != null) {
            // An ad whose soft reference was cleared (null) or which reports isValid false is
            // evicted here, so a plain lookup can shrink the cache.
            T ad = (T) entry.getAd();
            // 检查获取广告
            if (ad != null && ad.isValid()) {
                return ad;
            } else {
                // 缓存失效，移除
                adCache.remove(cacheKey);
            }
        }
        return null;
    }

    /**
     * 将加载器添加到待加载集合中
     */
    private void addPendingLoader(BaseAdLoader loader) {
        Logger.info(TAG_TO_SDK, TAG, "addAdLoader", loader == null, getRequestId());
        if (loader == null) {
            return;
        }
        pendingLoaders.add(new SoftReference<>(loader));
    }

    public String getAdSourceName() {
        return adConfig == null ? null : adConfig.getSceneId();
    }

    /**
     * 发送事件 - 统一的事件发送方法
     *
     * @param builder 事件构建器
     */
    private void sendEvent(DeviceInfo.DeviceInfoBuilder builder) {
        AdDotHelper.sendAdDot(builder.build());
    }

    /**
     * 创建事件构建器 - 统一的构建方法
     *
     * @param eventId 事件ID
     * @return 构建器实例
     */
    private DeviceInfo.DeviceInfoBuilder createEvent(String eventId) {
        // Common fields are set first and the subclass's decorateEvent runs afterwards on the same
        // builder.
        DeviceInfo.DeviceInfoBuilder builder = buildEvent(eventId);
        decorateEvent(builder);
        return builder;
    }

    private DeviceInfo.DeviceInfoBuilder buildEvent(String eventId) {
        DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder()
                .withNetwork(eventId)
                .withUserAgent(getAdType())
                .withAppVersion(getAdSource())
                .withResolution(getAdSourceName())
                .withTimezone(getAppId());
        // The request id goes into the language field for rewarded requests and the brand field
        // otherwise; with no config neither is set.
        if (adConfig != null) {
            if (adConfig.isRewardedType()) {
                builder.withLanguage(getRequestId());
            } else {
                builder.withBrand(getRequestId());
            }
        }
        return builder;
    }

    /**
     * Called for every event this class sends: start, success and error.
     */
    protected abstract void decorateEvent(DeviceInfo.DeviceInfoBuilder builder);

    /**
     * 为上报事件填充其他参数
     *
     * @param builder     事件构建器
     * @param adListener 广告监听器
     */
    protected void fillEventExtras(DeviceInfo.DeviceInfoBuilder builder, AdTraceInfo adListener) {
        // 默认实现为空，子类可以重写此方法添加特定参数
    }

    private String makeCacheKey(String platformType, String unitId) {
        // Prefixed with getAdType(), the request's ad key; a null part is concatenated as the text
        // "null".
        return getAdType() + "#" + platformType + "#" + unitId;
    }

    public String getRequestId() {
        // Returns the ad unit id, which every log call in this class passes as its last argument.
        return adConfig == null ? null : adConfig.getAdUnitId();
    }

    /**
     * 从缓存获取有效广告
     *
     * @param slot 广告位配置
     * @return 广告容器，如果没有有效缓存则返回null
     */
    private CacheEntry<T> findValidCache(AdItem slot) {
        // 检查广告配置为空
        if (slot == null) {
            return null;
        }
        //获取广告平台类型
        String platformType = slot.getAdsPlatform();
        //获取广告平台id
        String adUnitId = slot.getEffectiveAdsId();
        // 获取缓存键
        String cacheKey = makeCacheKey(platformType, adUnitId);

        // This first lookup only feeds the log; getCachedAd then validates and may evict, yet the
        // entry returned is the one fetched here.
        CacheEntry cacheEntry = adCache.get(cacheKey);
        Logger.info(TAG_TO_SDK, TAG, "getValidCache", "缓存里是否有值", cacheEntry != null, adUnitId);
        if (cacheEntry != null) {
            T ad = getCachedAd(cacheKey);
            Logger.info(TAG_TO_SDK, TAG, "getValidCache", "缓存是否存在有效广告", ad != null, adUnitId);
            if (ad != null) {
                return cacheEntry;
            }
        }
        return null;
    }

    /**
     * 上报事件 - 错误事件
     *
     * @param error 错误信息
     */
    public void reportError(AdLoadError error) {
        DeviceInfo.DeviceInfoBuilder builder = createEvent(EVENT_ID_AD_REQUEST_ERROR);
        if (error != null) {
            // Error type 3 puts only the platform code into the channel field; any other type puts
            // the platform code into model and the error code into channel; a null error sends the
            // common fields only.
            if (error.getErrorType() == 3) {
                builder.withChannel(error.getPlatformCode());
            } else {
                builder.withModel(error.getPlatformCode());
                builder.withChannel(error.getErrorCode());
            }
        }
        sendEvent(builder);
    }

    /**
     * 上报事件 - 加载成功事件
     *
     */
    private void reportLoadSuccess(AdTraceInfo adListener) {
        DeviceInfo.DeviceInfoBuilder builder = createEvent(EVENT_ID_AD_REQUEST_SUCCESS);
        // Duration stays 0 when no start was stamped; resetting to 0 keeps a second success from
        // reusing the old start, e.g. start 1000 and now 1450 give 450 ms once.
        long durationMillis = 0L;
        if (requestStartTime != 0L) {
            durationMillis = System.currentTimeMillis() - requestStartTime;
            requestStartTime = 0L;
        }
        builder.withDurationMillis(durationMillis);
        fillEventExtras(builder, adListener);
        sendEvent(builder);
    }

    /**
     * 通过事件ID上报基本事件
     *
     * @param eventId 事件ID
     */
    protected void reportEventById(String eventId) {
        // Used for the start event, which gets the common fields and decorateEvent additions but
        // no extras.
        sendEvent(createEvent(eventId));
    }


}
