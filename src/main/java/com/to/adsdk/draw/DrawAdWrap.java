/*
 * Base for draw ad wrappers: passes the request to ExpiringAdCache and requires each subclass to
 * render a view and report through DrawAdCallback.
 */
package com.to.adsdk.draw;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;

public abstract class DrawAdWrap extends ExpiringAdCache {

    public DrawAdWrap(AdRequest adRequest) {
        super(adRequest);
    }

    /**
     * 渲染View,外部获取View
     * @param context Context
     */
    public abstract void renderView(Context context, DrawAdCallback drawAdCallback);
}
