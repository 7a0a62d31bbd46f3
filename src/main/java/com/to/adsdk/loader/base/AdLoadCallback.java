package com.to.adsdk.loader.base;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

/**
 * 广告加载监听接口
 * 
 * @param <T> 广告源类型
 */
public interface AdLoadCallback<T> {
    /**
     * 发送广告请求
     * <p>
     * 此方法会在广告开始请求时被调用，用于通知外部广告请求已发送。
     * </p>
     *
     * @param adListener 广告信息
     */
    void onAdRequest(AdTraceInfo adListener);

    /**
     * 广告请求出错时回调
     * <p>
     * 此方法会在广告请求过程中发生错误时被调用。
     * </p>
     *
     * @param error 错误信息对象，包含错误的详细信息
     * @see AdLoadError
     */
    void onAdError(AdLoadError error, AdTraceInfo adListener);

    /**
     * 广告加载成功回调
     * 
     * @param adSource 广告数据源
     * @param adListener 广告信息
     * @param fromNetwork 加载来源标记
     */
    void onAdLoaded(T adSource, AdTraceInfo adListener, boolean fromNetwork);


}
