/*
 * Adds video playback start, end and failure, plus the reward notification, to the general ad
 * interaction callbacks for rewarded video ads.
 */
package com.anythink.basead.listener;

import app.ads.core.model.AdError;

public interface RewardedAdListener extends AdInteractionListener {
    /**
     * 视频素材播放完毕
     */
    void onVideoAdPlayEnd();

    /**
     * 视频素材开始播放
     */
    void onVideoAdPlayStart();

    /**
     * 激励视频广告播放失败
     */
    void onVideoShowFailed(AdError e);

    /**
     * 广告激励
     */
    void onRewarded();
}
