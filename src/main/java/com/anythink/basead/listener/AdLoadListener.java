/*
 * Load progress callbacks: data arrival, then cache completion, or an error ending the request.
 */
package com.anythink.basead.listener;

import app.ads.core.model.AdError;

public interface AdLoadListener {

    /**
     * 广告数据返回，等待广告缓存完成回调
     */
    void onAdDataLoaded();

    /**
     * 广告缓存成功，可以开始展示
     */
    void onAdCacheLoaded();

    /**
     * 广告请求错误
     */
    void onAdLoadFailed(AdError adError);
}
