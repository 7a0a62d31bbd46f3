package com.to.adsdk.toutiao.loader;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.tosdk.DeviceInfo;
import app.ad.AdTraceInfo;

/**
 * Shared base for these loaders; every request and event they report goes through the two hooks
 * below.
 */
public abstract class BaseAdLoader<T extends ExpiringAdCache> extends com.to.adsdk.loader.base.BaseAdLoader<T> {

    public BaseAdLoader(Context context, AdRequest adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    /**
     * Makes sure the TT loader exists before every trace-info build, because each callback event
     * calls this anew instead of reusing one result.
     */
    protected AdTraceInfo buildRequest() {
        TTAdLoader.getInstance();
        return TTAdLoader.buildReport(getAdSource(), getRequestId(), getAppId());
    }

    @Override
    protected void decorateEvent(DeviceInfo.DeviceInfoBuilder builder) {
        builder.withManufacturer("15");
    }

}
