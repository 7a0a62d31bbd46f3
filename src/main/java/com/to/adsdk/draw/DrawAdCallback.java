/*
 * Callbacks a draw ad wrapper uses to report a render failure, the rendered view and clicks.
 */
package com.to.adsdk.draw;

import android.view.View;

import app.ad.AdLoadError;

public interface DrawAdCallback {

    void onRenderFailed(AdLoadError error);

    /**
     * 渲染成功
     */
    void onRenderSuccess(View view);

    /**
     * 广告点击
     */
    void onAdClicked(View view);
}
