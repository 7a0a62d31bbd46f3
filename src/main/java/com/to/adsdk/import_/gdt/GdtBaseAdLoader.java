/*
 * Shared base for the gdt package loaders: it builds the trace info that subclasses attach to
 * request, load and error callbacks, and tags device events with channel "8".
 */
package com.to.adsdk.import_.gdt;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.DeviceInfo;
import app.ad.AdTraceInfo;

public abstract class GdtBaseAdLoader<T extends ExpiringAdCache> extends BaseAdLoader<T> {
    public GdtBaseAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    /**
     * Despite the name, this is the trace info for every callback, not just errors; it combines
     * this loader's ad source, request id and app id through GdtAdLoader.
     */
    protected AdTraceInfo buildRequest() {
        return GdtAdLoader.getInstance().buildErrorInfo(getAdSource(), getRequestId(), getAppId());
    }

    @Override
    protected void decorateEvent(DeviceInfo.DeviceInfoBuilder builder) {
        // The kuaishou base loader uses channel "28" instead.
        builder.withChannel("8");
    }
}
