/*
 * Shared base for the kuaishou package loaders: it turns the request id into the numeric placement
 * id their KsScene needs, builds trace info through KsAdLoader, and tags device events with
 * channel "28".
 */
package com.to.adsdk.import_.kuaishou;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.cache.ExpiringAdCache;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.DeviceInfo;
import app.ad.AdTraceInfo;

public abstract class KsBaseAdLoader<T extends ExpiringAdCache> extends BaseAdLoader<T> {
    public KsBaseAdLoader(Context context, AdRequest request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    /**
     * KsAdLoader.parseAdId converts the request id into the long that KsScene.Builder takes;
     * subclasses call this each time they build a scene.
     */
    protected long getPosId() {
        return KsAdLoader.getInstance().parseAdId(getRequestId());
    }

    /**
     * The trace info subclasses attach to request, load and error callbacks, built from ad source,
     * request id and app id.
     */
    protected AdTraceInfo buildRequest() {
        return KsAdLoader.getInstance().buildErrorInfo(getAdSource(), getRequestId(), getAppId());
    }

    @Override
    protected void decorateEvent(DeviceInfo.DeviceInfoBuilder builder) {
        builder.withChannel("28");
    }
}
