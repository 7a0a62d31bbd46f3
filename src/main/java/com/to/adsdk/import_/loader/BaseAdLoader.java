/*
 * Shared base for the loaders in this package. It builds trace info through the ATAdLoader
 * singleton from the loader's ad source, request id and app id, and fills event builders with
 * fields taken from that info.
 */
package com.to.adsdk.import_.loader;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.ATAdLoader;
import com.to.adsdk.loader.base.AdLoadCallback;
import com.to.adsdk.cache.ExpiringAdCache;
import com.to.tosdk.DeviceInfo;

import app.ads.model.AdInfo;
import app.ad.AdTraceInfo;

public abstract class BaseAdLoader<T extends ExpiringAdCache> extends com.to.adsdk.loader.base.BaseAdLoader<T> {

    public BaseAdLoader(Context context, AdRequest adConfig, AdLoadCallback callback) {
        super(context, adConfig, callback);
    }

    /**
     * Trace info with no ad info, used where no ad has been filled, such as on request and on
     * failure.
     */
    protected AdTraceInfo createDefaultAdInfo() {
        return createAdInfo(null);
    }

    @Override
    protected void decorateEvent(DeviceInfo.DeviceInfoBuilder eventBuilder) {
        // Every event from these loaders gets the fixed value "2" in its imei field.
        eventBuilder.withImei("2");
    }

    protected AdTraceInfo createAdInfo( AdInfo adInfo) {
        return ATAdLoader.getInstance().buildReport(getAdSource(), getRequestId(), getAppId(), adInfo);
    }

    @Override
    protected void fillEventExtras(DeviceInfo.DeviceInfoBuilder extraBuilder, AdTraceInfo adTraceInfo) {
        // Leaves the builder untouched when either the trace info or its ad source config is null.
        // The source id is written as its string form, and the density is cut to an int, so 2.75
        // is written as 2.
        if (adTraceInfo!=null){
            AdInfo adInfo = adTraceInfo.getAdSourceConfig();
            if (adInfo !=null) {
                extraBuilder.withManufacturer(String.valueOf(adInfo.getSourceId()))
                        .withBrand(adInfo.getSourceName())
                        .withSdkVersionCode(adInfo.getSdkVersionCode())
                        .withDensity((int) adInfo.getDensity());
            }
        }
    }



}
