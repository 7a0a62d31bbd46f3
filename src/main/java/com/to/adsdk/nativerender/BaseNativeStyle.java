/*
 * Base for native ad renderers: keeps the style type and sets the dislike button's visibility from
 * what the style asks for and from the native ad policy. Subclasses supply getDislikeButton() and
 * may override shouldHideDislike().
 */
package com.to.adsdk.nativerender;

import android.view.View;

import app.activity.config.AdConfig;
import app.activity.config.AdPolicyConfig;

public abstract class BaseNativeStyle implements NativeRenderer {

    /**
     * 当前广告样式类型
     */
    protected int styleType;

    public BaseNativeStyle(int styleType) {
        this.styleType = styleType;
    }

     /**
      * A null button is skipped. A null policy counts as autoRefresh off, so hiding then depends
      * on shouldHideDislike() alone.
      */
     public void applyDislikeVisibility() {
        View view = getDislikeButton();
        if (view != null) {

            AdPolicyConfig adPolicyBean = AdConfig.getNativeAdConfig();
            boolean autoRefresh = false;
            if (adPolicyBean != null){
                autoRefresh = adPolicyBean.autoRefresh;
            }

            // 样式要求隐藏且未开启 autoRefresh 时隐藏关闭按钮
            if (shouldHideDislike() && autoRefresh!=true)
                view.setVisibility(View.INVISIBLE);
            else
                view.setVisibility(View.VISIBLE);
        }
    }

    protected boolean shouldHideDislike() {
        return true;
    }
}
