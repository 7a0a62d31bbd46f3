/*
 * Callbacks an ad sends to the app for show, click and close, and for the outcome of a
 * click-through jump.
 */
package com.anythink.basead.listener;

public interface AdInteractionListener {

    /**
     * 广告展示回调
     */
    void onAdShow();

    /**
     * 广告点击回调
     */
    void onAdClick();

    /**
     * 广告关闭回调
     */
    void onAdClosed();

    /**
     * 点击跳转回调，参数 isSuccess：跳转是否成功。
     */
    void onDeeplinkCallback(boolean isSuccess);
}
