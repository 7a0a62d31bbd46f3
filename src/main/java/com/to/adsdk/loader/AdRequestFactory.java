/*
 * Builds an AdTraceInfo that holds only the request id and channel, with both ad-source fields set
 * to empty strings.
 */
package com.to.adsdk.loader;

import app.ad.AdTraceInfo;

public class AdRequestFactory {

    public static AdTraceInfo createTraceInfo(String requestId, String channel) {
        AdTraceInfo traceInfo = new AdTraceInfo.Builder()
                .setAdSource("")
                .setAdTraceId(requestId)
                .setAdSourceAdId("")
                .setAdPlatform(channel)
                .build();
        return traceInfo;
    }
}
